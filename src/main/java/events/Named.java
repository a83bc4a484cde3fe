package events;

/*
- Represents an object with a displayable name.
*/
public interface Named {
    /**
     * Returns the name to display for this object.
     */
    String getName();
}
