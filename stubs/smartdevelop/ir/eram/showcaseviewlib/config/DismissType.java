/*
 * Stand-in for ShowcaseView (com.github.mreram:showcaseview), which Maven Central does not serve.
 * Written for this project from its callers (view/VContactProfile, view/VAddContact): only the
 * members they use.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

/** What closes a guide. */
public enum DismissType {
    /** A tap anywhere outside the guide's message box. */
    outside
}
