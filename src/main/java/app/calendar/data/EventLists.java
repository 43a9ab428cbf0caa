package app.calendar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable container for four lists of strings.
 */
public class EventLists {
    /**
     * Each list starts empty, never null; the fields are public and may be reassigned.
     */
    public List<String> firstList = new ArrayList<String>();
    public List<String> secondList = new ArrayList<String>();
    public List<String> thirdList = new ArrayList<String>();
    public List<String> fourthList = new ArrayList<String>();
}
