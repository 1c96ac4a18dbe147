// Stand-in for the BJCA WSecX SDK's DBData (not served): one typed record of a SpaceStore.
package cn.org.bjca.wsecx.soft.db;

public class DBData {

    private int id;
    private final String type;
    private byte[] data;

    public DBData(String type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public int getId() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
