/*
 * Sorts companies by name, case-sensitively; String.valueOf makes a null name compare as the text
 * "null".
 */
package com.capgemini.edge.capgeminiengagement.api;

import java.util.Comparator;

public class SelectCompanyComparator  implements Comparator<Company> {

    @Override
    public int compare(Company c1, Company c2) {
        return String.valueOf(c1.getName()).compareTo(String.valueOf(c2.getName()));
    }
}
