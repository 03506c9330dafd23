/*
 * Orders agendas by ascending start date, using the start dates' own compareTo.
 */
package com.capgemini.edge.capgeminiengagement.api;

import java.util.Comparator;

public class AgendaComparator implements Comparator<Agenda> {
    @Override
    public int compare(Agenda agenda1, Agenda agenda2) {
        return agenda1.getStartDate().compareTo(agenda2.getStartDate());
    }
}
