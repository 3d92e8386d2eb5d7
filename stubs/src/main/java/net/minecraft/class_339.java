// Stand-in of Minecraft's ClickableWidget (not the game): a widget with a place, a size, a message
// and whether it takes clicks.
package net.minecraft;

public abstract class class_339 {
    public boolean field_22763 = true;
    final int x;
    final int y;
    final int width;
    final int height;
    class_2561 message;

    class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_46427() {
        return y;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.widget("button", this, message.getString());
    }

    /**
     * A left click on the widget.
     */
    abstract void click();
}
