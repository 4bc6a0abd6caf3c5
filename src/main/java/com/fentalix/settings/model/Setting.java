/*
 * Base model for one setting: key, optional parent key, title, enabled flag and summary text with
 * prefix and suffix. getDisplayText wraps either the fixed summary or the subclass's getValueText
 * in that prefix and suffix.
 */
package com.fentalix.settings.model;

public abstract class Setting
{
    private String key = "";
    private String parentKey;
    private String title = "";
    private boolean enabled = true;
    private String summary = "";

    private String summaryPrefix = "";

    private String summarySuffix = "";

    /**
     * 获取显示值
     */
    public abstract String getValueText();

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final String getKey()
    {
        return key;
    }

    public final void setParentKey(String parentKey)
    {
        this.parentKey = parentKey;
    }

    public final void setSummaryPrefix(String summaryPrefix)
    {
        // The summary setters ignore null so these fields stay non-null strings for getDisplayText
        // to concatenate; the title and key setters have no such guard.
        if (summaryPrefix != null)
        {
            this.summaryPrefix = summaryPrefix;
        }
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final String getParentKey()
    {
        return parentKey;
    }

    public final void setSummarySuffix(String summarySuffix)
    {
        if (summarySuffix != null)
        {
            this.summarySuffix = summarySuffix;
        }
    }

    public final String getSummary()
    {
        return summary;
    }

    public final void setSummary(String summary)
    {
        if (summary != null)
        {
            this.summary = summary;
        }
    }
    
    public final String getDisplayText(){
        // A non-empty summary wins over the value: with prefix "Speed: " and an empty summary,
        // value text "3" gives "Speed: 3".
        return "".equals(summary) ? summaryPrefix + getValueText() + summarySuffix : summaryPrefix + summary + summarySuffix;
    }
}
