/*
 * Holds a mutable trim selection for every armor piece, plus three display toggles, and the
 * constructor seeds them through resetToVanillaLookingDefaults. copyFrom and clearAll change the
 * existing TrimSelection objects in place. A reset puts new objects into the map, so references
 * taken earlier from selection or selections go stale after it.
 */
package com.garvevia.trimstudio.state;

import java.util.EnumMap;
import java.util.Map;

public final class TrimStudioState {
    /**
     * copyFrom and clearAll expect an entry for every piece, which the constructor's reset puts in
     * place.
     */
    private final Map<ArmorPiece, TrimSelection> selections = new EnumMap<>(ArmorPiece.class);
    private boolean enabled = true;
    private boolean onlyMe = false;
    private boolean teamBoxes = false;

    public TrimStudioState() {
        resetToVanillaLookingDefaults();
    }

    public TrimSelection selection(ArmorPiece piece) {
        return selections.get(piece);
    }

    /**
     * Returns the live map, not a copy, so changes made by the caller alter this state directly.
     */
    public Map<ArmorPiece, TrimSelection> selections() {
        return selections;
    }

    public boolean enabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean onlyMe() {
        return onlyMe;
    }

    public void setOnlyMe(boolean onlyMe) {
        this.onlyMe = onlyMe;
    }

    public boolean teamBoxes() {
        return teamBoxes;
    }

    public void setTeamBoxes(boolean teamBoxes) {
        this.teamBoxes = teamBoxes;
    }

    /**
     * Writes into this state's own selections, so other must be non-null and must hold an entry
     * for every piece.
     */
    public void copyFrom(TrimStudioState other) {
        for (ArmorPiece piece : ArmorPiece.values()) {
            TrimSelection source = other.selection(piece);
            TrimSelection target = selection(piece);
            target.setPattern(source.pattern());
            target.setMaterial(source.material());
        }

        this.enabled = other.enabled;
        this.onlyMe = other.onlyMe;
        this.teamBoxes = other.teamBoxes;
    }

    public void clearAll() {
        for (ArmorPiece piece : ArmorPiece.values()) {
            selection(piece).setPattern("");
            selection(piece).setMaterial("");
        }
    }

    public void resetToVanillaLookingDefaults() {
        for (ArmorPiece piece : ArmorPiece.values()) {
            selections.put(piece, new TrimSelection("Sentry", "Iron"));
        }

        this.enabled = true;
        this.onlyMe = false;
        this.teamBoxes = false;
    }
}
