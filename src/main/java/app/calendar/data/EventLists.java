/*
 * Groups titles, day numbers, moon phases and day notes as public lists that callers fill and read
 * directly; each starts empty.
 */
package app.calendar.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable container for four lists of strings.
 */
public class EventLists {
    public List<String> titles = new ArrayList<String>();
    public List<String> dayNumbers = new ArrayList<String>();
    public List<String> moonPhases = new ArrayList<String>();
    public List<String> dayNotes = new ArrayList<String>();
}
