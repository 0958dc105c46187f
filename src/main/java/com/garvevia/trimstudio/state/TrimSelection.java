package com.garvevia.trimstudio.state;

/**
 * The trim chosen for one armor piece: a pattern name and a material name, as the studio shows
 * them ("Coast", "Gold"). A blank name means no trim is chosen for that part.
 */
public final class TrimSelection {
    private String pattern;
    private String material;

    public TrimSelection(String pattern, String material) {
        this.pattern = pattern;
        this.material = material;
    }

    public String pattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String material() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
