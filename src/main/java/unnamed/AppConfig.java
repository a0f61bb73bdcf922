/*
 * Process-wide settings held in static fields that any class can read or overwrite: five storage
 * paths, screen and image sizes, a purchase flag that starts false, and four fixed item-type codes
 * numbered 0 to 3.
 */
package unnamed;

public class AppConfig {
    public static String lockerPath;
    public static String backupPath;
    public static String sharedPath;
    public static String currentPath;
    public static String restorePath;

    public static int screenWidth;
    public static int screenHeight;
    public static int thumbSize;
    public static int iconSize;

    public static final int folderType = 0;
    public static final int imageType = 1;
    public static final int videoType = 2;
    public static final int noteType = 3;

    public static boolean purchaseEnabled = false;
}
