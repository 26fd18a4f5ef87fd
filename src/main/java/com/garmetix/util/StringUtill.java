/*
 * Stateless string helpers. They join lists, group thousands, convert between ASCII and
 * Arabic-Indic digits, map entity type names to model classes, and normalize Arabic-script text
 * for search and fuzzy name matching. The two locale-aware digit converters read
 * VLockScreen.getlocle and return the input unchanged for DialogSetLocale.SENGLISH. Name
 * comparison runs both names through the private normalizer before scoring them with Jaro-Winkler.
 * Class lookup tries a fixed table first, then EntityMap, then builds a class name by reflection.
 */
package com.garmetix.util;

import android.content.Context;

import com.garmetix.model.BaseInfoAnswer;
import com.garmetix.model.BaseInfoFinalAnswer;
import com.garmetix.model.BaseInfoForm;
import com.garmetix.model.BaseInfoOption;
import com.garmetix.model.BaseInfoOptionToAnswer;
import com.garmetix.model.BaseInfoOptionToFinalAnswer;
import com.garmetix.model.BaseInfoQuestion;
import com.garmetix.model.CenterToChairman;
import com.garmetix.model.ChatParticipantsToConversation;
import com.garmetix.model.ContactGroupDao;
import com.garmetix.model.EntityMap;
import com.garmetix.model.ProductBrandDao;
import com.garmetix.model.ProductCat1Dao;
import com.garmetix.model.ProductCat2Dao;
import com.garmetix.model.ProductSpec;
import com.garmetix.model.SectionToChairman;
import com.garmetix.model.SectionToContact;
import com.garmetix.model.SectionToHeadNurse;
import com.garmetix.model.SectionToRecommender;
import com.garmetix.model.UpdateWorkerNotif;
import com.garmetix.view.DialogSetLocale;
import com.garmetix.view.VLockScreen;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.text.similarity.JaroWinklerSimilarity;

public class StringUtill {
   /**
    * Joins the integers with ", " between them, e.g. [3, 7, 12] gives "3, 7, 12", and an empty
    * list gives "". The separator depends on whether temp is still empty, which works because
    * every appended value is non-empty.
    */
   public String Stringconverting(ArrayList<Integer> a){
       String temp = "";
     for (int i=0 ; i<a.size();i++){
         if (temp.equals("")) {
            temp +=  String.valueOf(a.get(i));
         }else{
             temp += ", " +String.valueOf(a.get(i));
         }

     }

       return temp ;
   }
    public static String FormatDigit(Double digit) {
        // The pattern groups thousands and keeps no fraction digits, so 1234567.6 formats as
        // "1,234,568" under DecimalFormat's default half-even rounding.
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(digit);
    }
    public static String FormatDigit(Long digit) {
        DecimalFormat formatter = new DecimalFormat("#,###");
        return formatter.format(digit);
    }
    public static String arabicToDecimal(String number) {
        // Maps Arabic-Indic (U+0660–U+0669) and extended Arabic-Indic (U+06F0–U+06F9) digits to
        // ASCII by subtracting the block's offset from '0', e.g. U+06F5 becomes '5'. Other chars
        // are copied unchanged, so the length is preserved.
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }
    public static   String ConvertDigitsToFarsi(String inputString, Context context) {
        if (inputString == null||"".equals(inputString) ){
            return""
                    ;
        }
       // A null or empty locale falls through to conversion, and only an exact SENGLISH match
       // skips it.
       String local = VLockScreen.getlocle(context);
        if (local != null && !local.equals("")) {
            if(local.equals(DialogSetLocale.SENGLISH)){
                return inputString;
            }
        }
        StringBuilder persianString = new StringBuilder(inputString);
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            // The c < 128 test limits this to ASCII '0'–'9', since Character.isDigit also accepts
            // other scripts' digits. Adding 1728 moves '0' (48) to U+06F0 (1776) and '7' (55) to
            // U+06F7.
            if (Character.isDigit(c) && c < 128) {
                char persian = (char) (c + 1728);
                persianString.setCharAt(i, persian);
            }
        }
        return persianString + "";
    }
    public static   String convertDigitsToEng(String inputString, Context context) {
        if(inputString == null || "".equals(inputString)){
            return "";
        }
       String local = VLockScreen.getlocle(context);
            if (local != null && !local.equals("")) {
                if (local.equals(DialogSetLocale.SENGLISH)) {
                    return inputString;
                }
        }
        StringBuilder persianString = new StringBuilder(inputString);
        for (int i = 0; i < inputString.length(); i++) {
            char c = inputString.charAt(i);
            // This is the reverse shift: U+06F5 (1781) minus 1728 gives 53, which is ASCII '5'.
            if (Character.isDigit(c) && c > 128) {
                char persian = (char) (c - 1728);
                persianString.setCharAt(i, persian);
            }
        }
        return persianString + "";
    }

    /**
     * Relies on Double.parseDouble, so " 12 ", "1e3" and "NaN" all count as numeric. A null
     * argument throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str){
        try {
            Double.parseDouble(str);
        }
        catch(NumberFormatException nfe)
        {
            return false;
        }
        return true;
    }
    public static Class convertStringToClass(String nameOfClass){
        // Switching on a null name throws NullPointerException before the try block, so it reaches
        // the caller.
        switch (nameOfClass){
            case "CENTER_CHAIRMEN" : return CenterToChairman.class;
            case "SECTION_CHAIRMEN" : return SectionToChairman.class;
            case "SECTION_RECOMMENDER" : return SectionToRecommender.class;
            case "WORKER" : return UpdateWorkerNotif.class ;
            case "SECTION_HEAD_NURSE" : return  SectionToHeadNurse.class;
            case "PARTICIPANT_TO_CONVERSATION" : return ChatParticipantsToConversation.class;
            case "SECTION_TO_CONTACT" : return SectionToContact.class;
            case "BASE_INFO_ANSWER" : return BaseInfoAnswer.class;
            case "BASE_INFO_ANSWER_TO_OPTION":return BaseInfoOptionToAnswer.class;
            case "BASE_INFO_FINAL_ANSWER_TO_OPTION":return BaseInfoOptionToFinalAnswer.class;
            case "BASE_INFO_FINAL_ANSWER":return BaseInfoFinalAnswer.class;
            case "BASE_INFO_FORM":return BaseInfoForm.class;
            case "BASE_INFO_OPTION":return BaseInfoOption.class;
            case "BASE_INFO_QUESTION":return BaseInfoQuestion.class;
            case "GROUP":return ContactGroupDao.class;
            case "PRODUCTBRAND":return ProductBrandDao.class;
            case "PRODUCTCAT1":return ProductCat1Dao.class;
            case "PRODUCTCAT2":return ProductCat2Dao.class;
            case "PRODUCTSPEC":return ProductSpec.class;
            default:
                try {
                    // Returns the runtime class of the mapped entity object. A null from getEntity
                    // throws NullPointerException here, and catching it routes the name to the
                    // reflective fallback.
                    return EntityMap.getEntity(nameOfClass).getClass();
                }
                catch(NullPointerException e){
                    return getClassFromOldWay(nameOfClass);
                }
        }
    }
    /**
     * Builds a model class name from an UPPER_SNAKE name, e.g. "FOO_BAR" -> com.garmetix.model.FooBar
     */
    private static Class getClassFromOldWay(String nameOfClass){
        // Example: "BASE_INFO" splits into "Base" and "Info", giving com.garmetix.model.BaseInfo,
        // and a missing class yields null. An empty segment, as in "FOO__BAR", makes
        // substring(0,1) throw StringIndexOutOfBoundsException.
        String []tempName = nameOfClass.split("_");
        String packageName = "com.garmetix.model." ;
        for (String str : tempName){
            String firstChar = str.substring(0,1) ;
            String reminedChars = str.substring(1,str.length()).toLowerCase();
            str = firstChar.concat(reminedChars);
            packageName = packageName.concat(str);
        }
        try {
            return Class.forName(packageName);
        }catch (ClassNotFoundException e){
            return null;
        }
    }
    public static boolean hasAnyCharacter(String inputFilter){
        // Only the plain space counts as blank, so a lone tab returns true and an empty string
        // returns false.
        char[] old = inputFilter.toCharArray();
        for (int i = 0;i< old.length;i++){
            if(old[i] != ' '){
                return true;
            }
        }
        return false;
    }
    public static CharSequence convertDigitsToEnglish(CharSequence inputString){
        int digit = inputString.charAt(inputString.length() - 1);
        switch (digit){
            case '\u06f0' : return (inputString.toString()).replaceAll("\u06f0","0");
            case '\u06f1' : return (inputString.toString()).replaceAll("\u06f1","1");
            case '\u06f2' : return inputString.toString().replaceAll("\u06f2","2");
            case '\u06f3' : return inputString.toString().replaceAll("\u06f3","3");
            case '\u06f4' : return inputString.toString().replaceAll("\u06f4","4");
            case '\u06f5' : return inputString.toString().replaceAll("\u06f5","5");
            case '\u06f6' : return inputString.toString().replaceAll("\u06f6","6");
            case '\u06f7' : return inputString.toString().replaceAll("\u06f7","7");
            case '\u06f8' : return inputString.toString().replaceAll("\u06f8","8");
            case '\u06f9' : return inputString.toString().replaceAll("\u06f9","9");

        }
        return inputString;
    }
    /**
     * The Jaro-Winkler score lies between 0 and 1, with 1 for identical normalized strings.
     */
    public static double compareNameAndSurname(String name1,String name2){
        name1 = convertForComparison(name1);
        name2 = convertForComparison(name2);
        JaroWinklerSimilarity jaroWinklerSimilarity = new JaroWinklerSimilarity();
        return jaroWinklerSimilarity.apply(name1,name2);
    }
    private static String convertForComparison(String inputString){
        String[][] targetArray = {
                {" ",""},
                {"\u0622\u0642\u0627\u06cc",""},
                {"\u062e\u0627\u0646\u0645",""},
                {"\u0633\u06cc\u062f",""},
                {"\u0633\u06cc\u062f\u0647",""},
                {"\u062c\u0646\u0627\u0628",""},
                {"\u0633\u0631\u06a9\u0627\u0631",""},
                {"\u062f\u06a9\u062a\u0631",""},
                {"\u0622","\u0627"},
                {"\u0623","\u0627"},
                {"\u0624","\u0648"},
                {"\u0621",""},
                {"\u064a","\u06cc"},
                {"\u0626","\u06cc"},
                {"\u0643","\u06a9"},
                {"\u0635","\u0633"},
                {"\u062b","\u0633"},
                {"\u0630","\u0632"},
                {"\u0636","\u0632"},
                {"\u0638","\u0632"},
                {"\u062d","\u0647"},
                {"\u0637","\u062a"},
                {"\u0627\u0644\u0647","\u0627\u0644\u0644\u0647"},
                {"\ufdf2","\u0627\u0644\u0644\u0647"}
        };
        // Pairs are applied in array order with literal String.replace over the whole string, so
        // each pair sees the output of earlier ones. Spaces go first, the listed substrings are
        // deleted, and variant letters are folded onto shared ones.
        for(String[] match : targetArray){
            inputString = inputString.replace(match[0],match[1]);
        }
        return inputString;
    }
    public static String replaceArabicCharToPersian(String inputString){
        String[][] targetArray = {
                {"\u064a","\u06cc"},
                {"\u0643","\u06a9"},
                {"\u0629","\u0647"},
                {"\u0624","\u0648"},
                {"\u0625","\u0627"},
                {"\u0623","\u0627"},
                {"\u0622","\u0627"},
                {"\u200c",""}, // this is not space
                {"\u200d",""}, // this is not space
                {"\u200e",""}, // this is not space
                {"\u200f",""}, // this is not space
                };
        // Literal, ordered replacement. The last four pairs delete U+200C–U+200F (zero-width
        // non-joiner, zero-width joiner, left-to-right and right-to-left marks), so parts joined
        // by them merge rather than gaining a space.
        for(String[] match : targetArray){
            inputString = inputString.replace(match[0],match[1]);
        }
        return inputString;
    }

    /**
     * Returns true when cons is empty or when any space-separated token occurs in name, so tokens
     * combine as OR: "red blue" matches "dark blue". Doubled or leading spaces produce an empty
     * token, which every name contains.
     */
    public static boolean hasSearchConditions(String cons,String name){
        boolean flag = false ;
        if (!cons.isEmpty()) {
            String[] conds = cons.split(" ");
            for (String cond : conds) {
                if (name.contains(cond)) {
                    flag = true;
                }
            }

        } else {
            flag = true;
        }
        return flag;
    }
}
