package com.melbetra.pojo;

/**
 * A plain id and name pair with no Gson annotations. Both start as "", so the getters return empty
 * strings rather than null until set.
 */
public class SpinnerModel {
    public String id = "";
    /**
     * The field is capitalised Name, while its accessors are getName and setName.
     */
    public String Name = "";

    public String getID()
    {
        return id;

    }
    public String getName()
    {
        return Name;
    }



    public void setID(String id)
    {
        this.id=id;
    }
    public void setName(String name)
    {
        this.Name=name;
    }

}
