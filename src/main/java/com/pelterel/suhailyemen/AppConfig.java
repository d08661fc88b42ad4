/*
 * Holds process-wide shared state as public static fields: the update checker, command sender and
 * request manager references, string tables each paired with an int counter, three codes, numbered
 * constants, display names, and six sets of encrypted SOAP settings for two kinds of call. Callers
 * such as UpdateChecker read those settings and decrypt them with CryptoHelper, using as password
 * the value that decryptWithPackage produces from the app's package name. Nothing here
 * synchronizes access, so every thread sees whatever value was last assigned.
 */
package com.pelterel.suhailyemen;

import android.app.Activity;

public class AppConfig
{
    /**
     * Static references stay null until assigned outside this class; UpdateChecker reads
     * commandSender.appVersion, so commandSender must be set before a version reply is handled.
     */
    public static UpdateChecker updateChecker;
    public static CommandSender commandSender;
    public static RequestManager requestManager;

    /**
     * Each table starts empty: new String[0][31] allocates only an outer array of length 0, so the
     * 31 creates no rows and only records a column count. A table must be replaced with a larger
     * array before any row is read. Its counter on the next line starts at 0.
     */
    public static String[][] productTable = new String[0][31];
    public static int productIndex = 0;

    public static String[][] categoryTable = new String[0][1];
    public  static int categoryIndex = 0;

    public static String[][] notificationTable = new String[0][5];
    public static int notificationIndex = 0;

    public static String[][] existBaqatTable = new String[0][6];
    public static int existBaqatIndex = 0;

    public static String[][] ordersReportTable = new String[0][5];
    public static int ordersReportIndex = 0;

    public static String[][] serviceTable = new String[0][6];
    public static int serviceIndex = 0;

    public static String[][] availableBaqatGsmTable = new String[0][10];
    public static int availableBaqatGsmIndex = 0;

    /**
     * The three codes default to the string "0" rather than null, so callers can compare them
     * without a null check.
     */
    public static String primaryCode="0";
    public static String secondaryCode="0";
    public static String tertiaryCode="0";

    /**
     * Plain non-final ints holding 1 to 6; an assignment anywhere changes the value for every
     * reader.
     */
    public static int choiceOne = 1;
    public static int choiceTwo = 2;
    public static int choiceThree = 3;
    public static int choiceFour = 4;
    public static int choiceFive = 5;
    public static int choiceSix = 6;

    /**
     * Like the choice values, these hold 0 to 7 and are mutable, not constants.
     */
    public static int indexZero = 0;
    public static int indexOne = 1;
    public static int indexTwo = 2;
    public static int indexThree = 3;
    public static int indexFour = 4;
    public static int indexFive = 5;
    public static int indexSix = 6;
    public static int indexSeven = 7;

    /**
     * Like the other tables, this one has zero rows until it is replaced.
     */
    public static String[][] fieldTable = new String[0][12];

    /**
     * Both names hold the same text; they are separate fields, so changing one leaves the other as
     * it is.
     */
    public static String appName = "Northwind Exchange";
    public static String appTitle= "Northwind Exchange";

    // Encrypted SOAP settings (action, method, namespace, URL), one set per server
    public static String encryptedSoapAction1 ="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName1 ="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace1 ="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl1 ="XNPXsdtACy/m8niUjB32/T2kffICJLOqW7YFl/+XKjrbdlECP+Mp8YiZtciWTvkXLnFy2SXiO8hT1dcYaPx5QBTUWvfVUPD1ypzScpvJq78=",
            encryptedSoapAction2 ="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName2 ="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace2 ="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl2 ="XNPXsdtACy/m8niUjB32/aXfwl2J7CtsQXDTjuMu5gnEIm3Z+no3veGXHFI7dToUO3hMNutl3rgZnM0klb4SpnMPhf1FJVMQIXL3isCKS8Q=",
            encryptedSoapAction3 ="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName3 ="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace3 ="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl3 ="XNPXsdtACy/m8niUjB32/fZDupeJZaxt/GaE7EI+/wsyKbzssoGUz8v4emqLY7+x/dsjhI5UI7l8A+XI55LUKIAseHm/FCBYP4QqvtE9UUA=",
            encryptedSoapAction4 ="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName4 ="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace4 ="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl4="XNPXsdtACy/m8niUjB32/QQZA7TLFmiFU2K6YNB1TkgjuiHEVSLiA0Xgz4Clxfp7hGHJ269phjkHD+Ht7rXQqSe0qwEluy13IJhqJkmCxOs=",
            encryptedSoapAction5="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName5="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace5="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl5="XNPXsdtACy/m8niUjB32/Zl4cCBbzBoovb9TYusoNed7MXSCiRGKmN/HZCpi+uuclfdUoJFZC8LtgC28mbe6E2ys+LMYRJwNAIr/dyq9WgY=",
            encryptedSoapAction6="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQQWu6ZpoTuTrh+2FnRbzspn",
            encryptedMethodName6="MMDkROhQua9oeJVeN4tgeA==",
            encryptedNamespace6="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            encryptedUrl6="XNPXsdtACy/m8niUjB32/cZaV1/3YM2iUeAn2YXKz26WoJ3w3+qxGrAv7lPIz8El0srfvmhNu74dBZQTzrZZX79Q96REa7n5XASMxFb3DI8=",
            versionAction1="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod1="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace1="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl1="XNPXsdtACy/m8niUjB32/T2kffICJLOqW7YFl/+XKjrbdlECP+Mp8YiZtciWTvkXLnFy2SXiO8hT1dcYaPx5QBTUWvfVUPD1ypzScpvJq78=",
            versionAction2="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod2="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace2="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl2="XNPXsdtACy/m8niUjB32/aXfwl2J7CtsQXDTjuMu5gnEIm3Z+no3veGXHFI7dToUO3hMNutl3rgZnM0klb4SpnMPhf1FJVMQIXL3isCKS8Q=",
            versionAction3="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod3="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace3="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl3="XNPXsdtACy/m8niUjB32/fZDupeJZaxt/GaE7EI+/wsyKbzssoGUz8v4emqLY7+x/dsjhI5UI7l8A+XI55LUKIAseHm/FCBYP4QqvtE9UUA=",
            versionAction4="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod4="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace4="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl4="XNPXsdtACy/m8niUjB32/QQZA7TLFmiFU2K6YNB1TkgjuiHEVSLiA0Xgz4Clxfp7hGHJ269phjkHD+Ht7rXQqSe0qwEluy13IJhqJkmCxOs=",
            versionAction5="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod5="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace5="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl5="XNPXsdtACy/m8niUjB32/Zl4cCBbzBoovb9TYusoNed7MXSCiRGKmN/HZCpi+uuclfdUoJFZC8LtgC28mbe6E2ys+LMYRJwNAIr/dyq9WgY=",
            versionAction6="SoqxVEnkzKVXph4UV/VeeEIpnZukKxlcjPuc6dOipQTVoeGYBvyDb2f6Ptq1PoB/",
            versionMethod6="vJ3Slu4h48FnWt1ztagtTA==",
            versionNamespace6="SoqxVEnkzKVXph4UV/VeeOevPEQvPRnbZFdqWQDTXyw=",
            versionUrl6="XNPXsdtACy/m8niUjB32/cZaV1/3YM2iUeAn2YXKz26WoJ3w3+qxGrAv7lPIz8El0srfvmhNu74dBZQTzrZZX79Q96REa7n5XASMxFb3DI8=";



    /**
     * Decrypts a fixed Base64 ciphertext with CryptoHelper, using the package name as password,
     * and returns the result. UpdateChecker then uses this result as the password for the version
     * settings. If the package name differs from the one used to encrypt, or if activity is null,
     * the call throws inside the try and the ciphertext is returned instead, so later decrypts
     * that use it as their password fail in turn.
     */
    public static String decryptWithPackage(Activity activity )
    {
        String decrypted = "3YP89VfElZb752pR7+sWoF5wbv5ldKtnfe5zc9j4VFM=";
        try
        {
            CryptoHelper crypter = new CryptoHelper();
            String packageID = getAppPackage(activity);
            decrypted = crypter.decrypt(decrypted, packageID);
        }
        catch (Exception ex)
        {
            // on failure the encrypted value is returned unchanged
        }
        return decrypted;
    }

    /**
     * Reads the package name from the activity; a null activity throws here, which
     * decryptWithPackage catches.
     */
    public static String getAppPackage(Activity activity)
    {
        return activity.getPackageName();
    }
}
