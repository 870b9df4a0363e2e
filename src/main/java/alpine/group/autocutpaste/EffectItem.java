package alpine.group.autocutpaste;

/**
 * One entry of the effect strip: its name, its thumbnail and whether it is the selected one.
 */
public class EffectItem {
    private final String name;
    private final int imageResId;
    /**
     * Starts false; it is the only field that can change after construction.
     */
    private boolean selected;

    public EffectItem(String name, int imageResId) {
        this.name = name;
        this.imageResId = imageResId;
    }

    public String getName() {
        return name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
