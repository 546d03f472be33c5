// Stand-in for TourGuide's Pointer: the marker on a step's view. This stand-in draws no pointer;
// the class only carries the choice.
package tourguide.tourguide;

public class Pointer {
}
