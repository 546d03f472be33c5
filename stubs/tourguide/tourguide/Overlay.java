// Stand-in for TourGuide's Overlay: the translucent layer over the screen during a tour step, with
// the animations it comes and goes with.
package tourguide.tourguide;

import android.view.animation.Animation;

public class Overlay {

    Animation enterAnimation;
    Animation exitAnimation;

    public Overlay setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public Overlay setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }
}
