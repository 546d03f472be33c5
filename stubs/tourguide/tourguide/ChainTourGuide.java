// Stand-in for TourGuide's ChainTourGuide: a tour step that a Sequence shows later, in its turn.
package tourguide.tourguide;

import android.app.Activity;
import android.view.View;

public class ChainTourGuide extends TourGuide {

    protected ChainTourGuide(Activity activity) {
        super(activity);
    }

    public static ChainTourGuide init(Activity activity) {
        return new ChainTourGuide(activity);
    }

    @Override
    public ChainTourGuide with(Technique technique) {
        super.with(technique);
        return this;
    }

    @Override
    public ChainTourGuide setPointer(Pointer pointer) {
        super.setPointer(pointer);
        return this;
    }

    @Override
    public ChainTourGuide setToolTip(ToolTip toolTip) {
        super.setToolTip(toolTip);
        return this;
    }

    @Override
    public ChainTourGuide setOverlay(Overlay overlay) {
        super.setOverlay(overlay);
        return this;
    }

    /**
     * Keeps the view for the step's turn in a Sequence; nothing is shown yet.
     */
    public ChainTourGuide playLater(View target) {
        this.target = target;
        return this;
    }

    /**
     * Shows the sequence's first step; each tap on the overlay goes on to the next.
     */
    public void playInSequence(Sequence sequence) {
        sequence.next();
    }
}
