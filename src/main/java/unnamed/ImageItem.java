/*
 * Holds one gallery entry: its path, display name, album and video flags, and a mutable selected
 * flag that the adapters read and write.
 */
package unnamed;

public class ImageItem {
	public String path;
	public boolean isAlbum;
	public String name;
	public boolean selected;
	public boolean isVideo;

	public ImageItem(String path, boolean isAlbum, String name, boolean isVideo) {
		super();
		this.path = path;
		this.isAlbum = isAlbum;
		this.name = name;
		this.isVideo = isVideo;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

}
