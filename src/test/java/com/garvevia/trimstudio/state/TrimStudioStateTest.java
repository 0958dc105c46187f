/*
 * Checks two things about TrimStudioState. First, copyFrom gives the copy equal but separate
 * per-piece selections. Second, clearAll empties the copy's patterns and materials without
 * touching the source, and leaves the onlyMe, teamBoxes and enabled flags true.
 */
package com.garvevia.trimstudio.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TrimStudioStateTest {
    @Test
    void copyFromCopiesValuesAndClearAllKeepsTheFlags() {
        TrimStudioState source = new TrimStudioState();
        source.selection(ArmorPiece.LEGGINGS).setPattern("Vex");
        source.setOnlyMe(true);
        source.setTeamBoxes(true);
        TrimStudioState copy = new TrimStudioState();
        copy.copyFrom(source);
        assertEquals("Vex", copy.selection(ArmorPiece.LEGGINGS).pattern());
        // Because copyFrom makes new selection objects, clearing the copy leaves the source's Vex
        // pattern in place.
        assertNotSame(source.selection(ArmorPiece.LEGGINGS), copy.selection(ArmorPiece.LEGGINGS));

        copy.clearAll();
        assertEquals("", copy.selection(ArmorPiece.LEGGINGS).pattern());
        assertEquals("", copy.selection(ArmorPiece.HELMET).material());
        assertEquals("Vex", source.selection(ArmorPiece.LEGGINGS).pattern());
        // enabled is expected to read true even though the test never sets it.
        assertTrue(copy.onlyMe() && copy.teamBoxes() && copy.enabled());
    }
}
