package com.selvitec.bean;

import java.util.ArrayList;

/**
 * Definition of a News Portal. Providing access to Category and News.
 */
public class NewsPortal
{
    protected String portalLink;
    protected String portalName;
    protected Integer sourcId;
    protected ArrayList<? extends NewsClassify> newsClassifies = new ArrayList<NewsClassify>();

    // Category type
    private int categoryType = 0;

    /**
     * Get category list
     *
     * @return category list
     */
    public ArrayList<? extends NewsClassify> getNewsClassifies()
    {
        return newsClassifies;
    }

    //We only allows to fetch content from original site, not external site
    public String getPortalLink()
    {
        return portalLink;
    }

    /**
     * A url is returned only if it starts with portalLink; any other url yields null. The subclass
     * must set portalLink, because startsWith(null) throws NullPointerException.
     */
    public String getExternalUrl(String url, String referUrl)
    {
        if (!url.startsWith(getPortalLink()))
        {
            return null;
        } else
        {
            return url;
        }
    }

    public String getPortalName()
    {
        return portalName;
    }

    public Integer getSourcId()
    {
        return sourcId;
    }

    /**
     * get category type
     *
     * @return the categoryType
     */
    public int getCategoryType()
    {
        return categoryType;
    }

    /**
     * set category type
     *
     * @param categoryType to be set
     */
    public void setCategoryType(int categoryType)
    {
        this.categoryType = categoryType;
    }
}
