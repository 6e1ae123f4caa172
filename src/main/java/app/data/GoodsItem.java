package app.data;

/** One prop in the user's backpack (answer of request 159, a FolderList): type 2 = a usable prop. Read by field names. */
public class GoodsItem {
    public String goodsId;
    public int type;
    public String iconPath;
    public String description;
    public int count;
    public int contentCount;
    public boolean canBeUsed;
}
