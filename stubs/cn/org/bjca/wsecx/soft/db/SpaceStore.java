// Stand-in for the BJCA WSecX SDK's SpaceStore (not served): named record spaces, one folder each under the app's files.
package cn.org.bjca.wsecx.soft.db;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SpaceStore {

    private final File root;
    private final File space;

    /** The store itself, to list and drop spaces. */
    public SpaceStore(Context context) {
        this.root = new File(context.getFilesDir(), "bjca_spaces");
        this.space = null;
    }

    public SpaceStore(String name, Context context, boolean create) {
        this.root = new File(context.getFilesDir(), "bjca_spaces");
        this.space = new File(root, name);
        if (create) {
            space.mkdirs();
        }
    }

    public DBData findRecordByType(String type) {
        for (DBData data : listRecords().values()) {
            if (data.getType().equals(type)) {
                return data;
            }
        }
        return null;
    }

    public void insertRecord(DBData data) {
        int id = 1;
        for (Integer used : listRecords().keySet()) {
            id = Math.max(id, used + 1);
        }
        data.setId(id);
        write(data);
    }

    public void updateRecord(int id, DBData data) {
        data.setId(id);
        write(data);
    }

    public void removeRecordByID(int id) {
        new File(space, String.valueOf(id)).delete();
    }

    public HashMap<Integer, DBData> listRecords() {
        HashMap<Integer, DBData> records = new HashMap<Integer, DBData>();
        File[] files = space == null ? null : space.listFiles();
        if (files == null) {
            return records;
        }
        for (File file : files) {
            try {
                DataInputStream in = new DataInputStream(new FileInputStream(file));
                try {
                    String type = in.readUTF();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    DBData record = new DBData(type, data);
                    record.setId(Integer.parseInt(file.getName()));
                    records.put(record.getId(), record);
                } finally {
                    in.close();
                }
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return records;
    }

    public List<String> listSpaces() {
        String[] names = root.list();
        return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
    }

    public void dropSpace(String name) {
        File dir = new File(root, name);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    public void closeSpace() {
    }

    private void write(DBData data) {
        space.mkdirs();
        try {
            DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(space, String.valueOf(data.getId()))));
            try {
                out.writeUTF(data.getType());
                out.writeInt(data.getData().length);
                out.write(data.getData());
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
