/*
 * Mutable entry for one listed file or folder: its path and name, whether it is a file and whether
 * it is external, a type code, and selection and highlight flags that start false.
 */
package unnamed;

public class FileItem {
    public String path;
    public boolean isFile;
    public String name;
    public boolean external;
    public int type;
    public boolean selected;
    public boolean highlighted;

    public FileItem(String path, boolean isFile, String name, boolean external, int type) {
        this.path = path;
        this.isFile = isFile;
        this.name = name;
        this.external = external;
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
