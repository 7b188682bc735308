package cyrator.appdrawingcartooncharactersstepbystep;

/**
 * One step of a lesson. Its id is its index in the lesson, and two steps are equal when their ids
 * are, so that a reload finds the saved step again and updates it in place.
 */
public class DrawingCartoonCharacters_StepByStep {
    private int id;
    private String name;
    private String image;
    private String content;

    public DrawingCartoonCharacters_StepByStep(int id, String name, String image, String content) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DrawingCartoonCharacters_StepByStep && ((DrawingCartoonCharacters_StepByStep) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
