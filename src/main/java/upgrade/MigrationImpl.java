package upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base for the upgrade steps: before a step runs its own script, prepareMigration brings the
 * database up to the step's target version through the chained previous migration.
 */
public abstract class MigrationImpl implements Migration {

	/**
	 * Applies the previous migration when the database is older than this step's target version.
	 * Returns the version the database is at afterwards. Fails when the database is older than the
	 * target and no previous migration can bring it there.
	 */
	protected int prepareMigration(SQLiteDatabase db, int currentVersion) {
		if (db == null)
			throw new IllegalArgumentException("Cannot migrate a null database");
		// At or past the target, nothing runs and the version comes back unchanged, so a database
		// newer than this step is left as it is.
		if (currentVersion >= getTargetVersion())
			return currentVersion;

		Migration previous = getPreviousMigration();
		if (previous == null)
			throw new IllegalStateException("Database version " + currentVersion
					+ " is older than " + getTargetVersion() + " and no previous migration is given");

		// Only the directly chained step is called here. A reported version of zero or less falls
		// back below.
		int reached = previous.applyMigration(db, currentVersion);
		// A step that does not report its version is taken to have reached what it migrates to.
		return reached > 0 ? reached : previous.getMigratedVersion();
	}
}
