/*
 * Plain holder for an app entry's name, link, icon and status strings; icon and status are read
 * through getIconUrl and getStatusUrl, and status has no setter, so it stays null.
 */
package unnamed;

public class AppInfo {
    private String name;
    private String link;
    private String icon;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return icon;
    }

    public String getStatusUrl() {
        return status;
    }
}
