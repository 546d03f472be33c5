// Stand-in for TourGuide's Sequence: tour steps shown one after another, a tap on the overlay going
// on to the next step; the sequence's default overlay replaces the steps' own.
package tourguide.tourguide;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Sequence {

    public enum ContinueMethod {
        Overlay
    }

    private final List<ChainTourGuide> steps;
    private final Overlay defaultOverlay;
    private int current = -1;

    private Sequence(SequenceBuilder builder) {
        steps = builder.steps;
        defaultOverlay = builder.defaultOverlay;
    }

    /**
     * Removes the shown step, if any, and shows the next one, if any.
     */
    void next() {
        if (current >= 0 && current < steps.size()) {
            steps.get(current).cleanUp();
        }
        current++;
        if (current < steps.size()) {
            ChainTourGuide step = steps.get(current);
            if (defaultOverlay != null) {
                step.setOverlay(defaultOverlay);
            }
            step.show(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    next();
                }
            });
        }
    }

    public static class SequenceBuilder {

        private final List<ChainTourGuide> steps = new ArrayList<>();
        private Overlay defaultOverlay;

        public SequenceBuilder add(ChainTourGuide... tourGuides) {
            Collections.addAll(steps, tourGuides);
            return this;
        }

        public SequenceBuilder setDefaultOverlay(Overlay overlay) {
            defaultOverlay = overlay;
            return this;
        }

        /**
         * No pointer is drawn by this stand-in.
         */
        public SequenceBuilder setDefaultPointer(Pointer pointer) {
            return this;
        }

        /**
         * Only ContinueMethod.Overlay exists: a tap on the overlay goes on.
         */
        public SequenceBuilder setContinueMethod(ContinueMethod continueMethod) {
            return this;
        }

        public Sequence build() {
            return new Sequence(this);
        }
    }
}
