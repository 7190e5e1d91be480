/*
 * Holds one memo content block as a plain bean, with a no-argument constructor, a full constructor
 * and one getter and setter per field. Nothing here validates the fields or links them to each
 * other.
 */
package com.xp.xprinting.greenbean;

/**
 * @description:备忘录内容栏Bean类
 */
public class BlockBean {
    //块事件编号
    private Long BlockId;
    //块内容
    private String Context="";
    //创建时间
    private String CreateTime="";
    //块所属的ID
    private String Belong="";
    //块的颜色
    private String Color="";
    //块内容是否被选中(默认不选中为false)
    private Boolean Select;
    //块保留一
    private String Reserveone="";
    //块保留二
    private Boolean Reservetwo;
    //未来是否跟有操作栏
    private Boolean Operation=false;
    /**
     * Copies each argument as given, so passing null replaces the empty-string and false defaults.
     * Only the no-argument constructor keeps those defaults.
     */
    public BlockBean(Long BlockId, String Context, String CreateTime,
            String Belong, String Color, Boolean Select, String Reserveone,
            Boolean Reservetwo, Boolean Operation) {
        this.BlockId = BlockId;
        this.Context = Context;
        this.CreateTime = CreateTime;
        this.Belong = Belong;
        this.Color = Color;
        this.Select = Select;
        this.Reserveone = Reserveone;
        this.Reservetwo = Reservetwo;
        this.Operation = Operation;
    }
    /**
     * Leaves the strings empty and Operation false. BlockId, Select and Reservetwo stay null until
     * they are set.
     */
    public BlockBean() {
    }
    public Boolean getReservetwo() {
        return this.Reservetwo;
    }
    public void setReservetwo(Boolean Reservetwo) {
        this.Reservetwo = Reservetwo;
    }
    public String getReserveone() {
        return this.Reserveone;
    }
    public void setReserveone(String Reserveone) {
        this.Reserveone = Reserveone;
    }
    /**
     * Returns a boxed Boolean that is null when Select was never set, so unboxing it in a
     * condition then throws NullPointerException.
     */
    public Boolean getSelect() {
        return this.Select;
    }
    public void setSelect(Boolean Select) {
        this.Select = Select;
    }
    public String getColor() {
        return this.Color;
    }
    public void setColor(String Color) {
        this.Color = Color;
    }
    public String getBelong() {
        return this.Belong;
    }
    public void setBelong(String Belong) {
        this.Belong = Belong;
    }
    public String getCreateTime() {
        return this.CreateTime;
    }
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    public String getContext() {
        return this.Context;
    }
    public void setContext(String Context) {
        this.Context = Context;
    }
    public Long getBlockId() {
        return this.BlockId;
    }
    public void setBlockId(Long BlockId) {
        this.BlockId = BlockId;
    }
    /**
     * Operation starts false on the no-argument path, but follows the constructor argument
     * otherwise, and that argument may be null.
     */
    public Boolean getOperation() {
        return this.Operation;
    }
    public void setOperation(Boolean Operation) {
        this.Operation = Operation;
    }


}
