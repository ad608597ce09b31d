package co.valmera.app.data.model.studentprofile;

import java.util.ArrayList;

/** A tab of a profile screen: its category and the filters it offers. Passed on as Gson JSON. */
public class Tab {

    private Integer tabCategory;
    private String name;
    private ArrayList<SubTabFilter> filters;
    private ArrayList<SubTabs> subTabs;

    public Integer getTabCategory() {
        return tabCategory;
    }

    public void setTabCategory(Integer tabCategory) {
        this.tabCategory = tabCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<SubTabFilter> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<SubTabFilter> filters) {
        this.filters = filters;
    }

    /** The tab's own tabs, e.g. performance in batch tests and in course tests. */
    public ArrayList<SubTabs> getSubTabs() {
        return subTabs;
    }
}
