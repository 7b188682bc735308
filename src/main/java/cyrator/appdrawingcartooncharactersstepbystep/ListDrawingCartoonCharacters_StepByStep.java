/*
 * Holds one lesson: its name, its image, its favorite mark and its steps in the order the slides
 * show them. The steps list is handed out and replaced by reference, so callers that add to it or
 * change it change the lesson itself.
 */
package cyrator.appdrawingcartooncharactersstepbystep;

import java.util.ArrayList;

/**
 * A lesson: its name, its image, its steps in order, and whether it is marked favorite.
 */
public class ListDrawingCartoonCharacters_StepByStep {
    private int id;
    private String name;
    private String image;
    private boolean isFavorite;
    private ArrayList<DrawingCartoonCharacters_StepByStep> drawingCartoonCharacterStepBySteps = new ArrayList<>();

    public ListDrawingCartoonCharacters_StepByStep(int id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public ArrayList<DrawingCartoonCharacters_StepByStep> getDrawingCartoonCharacterStepBySteps() {
        return drawingCartoonCharacterStepBySteps;
    }

    /**
     * Keeps the caller's list object, so later adds through addDrawCartoonCharacter go into that
     * same list.
     */
    public void setDrawingCartoonCharacterStepBySteps(ArrayList<DrawingCartoonCharacters_StepByStep> drawingCartoonCharacterStepBySteps) {
        this.drawingCartoonCharacterStepBySteps = drawingCartoonCharacterStepBySteps;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to size - 1; the slides adapter asks only for
     * pages below its count, which is this list's size.
     */
    public DrawingCartoonCharacters_StepByStep getDrawCartoonCharacter(int index) {
        return drawingCartoonCharacterStepBySteps.get(index);
    }

    public void addDrawCartoonCharacter(DrawingCartoonCharacters_StepByStep step) {
        drawingCartoonCharacterStepBySteps.add(step);
    }
}
