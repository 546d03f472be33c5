// Stand-in for TourGuide's ToolTip: the title, description, colour and side (Gravity.TOP above the
// view, otherwise below it) of a step's tooltip.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;

public class ToolTip {

    String title;
    String description;
    int backgroundColor = Color.DKGRAY;
    int gravity = Gravity.BOTTOM;

    public ToolTip setTitle(String title) {
        this.title = title;
        return this;
    }

    public ToolTip setDescription(String description) {
        this.description = description;
        return this;
    }

    public ToolTip setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public ToolTip setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
}
