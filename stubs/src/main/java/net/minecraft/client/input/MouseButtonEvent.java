// Stand-in for Minecraft 26.x: a mouse click handed to a screen; button 0 is the left button.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
}
