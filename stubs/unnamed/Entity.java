// Stand-in for the 2D engine the wallpapers run on (not the real engine): it keeps what the
// wallpapers hand it and logs what it would show; it draws nothing.
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** A node of the scene graph. */
public class Entity {

    final List<Entity> children = new ArrayList<>();

    boolean visible = true;

    float x;

    float y;

    float scaleX = 1;

    float scaleY = 1;

    public void attachChild(Entity child) {
        children.add(child);
        Log.i(Engine.TAG, "attached " + child);
    }

    public boolean detachChild(Entity child) {
        boolean detached = children.remove(child);
        if (detached) {
            Log.i(Engine.TAG, "detached " + child);
        }
        return detached;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        Log.i(Engine.TAG, (visible ? "shown " : "hidden ") + this);
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
        Log.i(Engine.TAG, this + " at " + x + "," + y);
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        Log.i(Engine.TAG, this + " scale x " + scaleX);
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        Log.i(Engine.TAG, this + " scale y " + scaleY);
    }

    @Override
    public String toString() {
        return "group of " + children.size();
    }

}
