/*
 * Keeps four UTF strings in one record store: high score, sound flag, player data and stage flags.
 * The constructor opens or creates the store and seeds the four records when it is empty, so they
 * take ids 1 to 4. readAll returns them by position and writeRecord overwrites one by id. Every
 * failure is caught and dropped, so callers get defaults or no change instead of an exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class SaveStore {
    private RecordStore store = null;
    RecordEnumeration records = null;
    public SaveStore() {
        try {
            this.store = RecordStore.openRecordStore("CastleOfHell2", true);
            // Used here only to tell whether the store is still empty.
            this.records = this.store.enumerateRecords(null, null, true);
            if (!this.records.hasNextElement()) {
                appendRecord("0");
                appendRecord("0");
                appendRecord("0,1,500,0,true,false,false,false,-1,-1,-1,");
                appendRecord("true,false,false,false,false,false,false,false,");
            }
        } catch (Exception err) {
        }
    }
    public String[] readAll() {
        // An entry that can't be read keeps the value a new store is seeded with.
        String[] result = {"0", "0", "0,1,500,0,true,false,false,false,-1,-1,-1,", "true,false,false,false,false,false,false,false,"};
        int index = 0;
        try {
            // nextRecord only counts the records, and the data comes from id index + 1, so the
            // result relies on ids running 1 to n.
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);
            while (enumeration.hasNextElement()) {
                enumeration.nextRecord();
                ByteArrayInputStream bais = new ByteArrayInputStream(this.store.getRecord(index + 1));
                result[index] = new DataInputStream(bais).readUTF();
                index++;
            }
        } catch (Exception error) {
        }
        return result;
    }
    public void writeRecord(String text, int record) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);
            // writeUTF prefixes a two-byte length, which is the form readUTF expects in readAll.
            output.writeUTF(text);
            byte[] data = stream.toByteArray();
            // setRecord replaces an existing id, so the target record must already have been
            // seeded by the constructor.
            this.store.setRecord(record, data, 0, data.length);
            stream.close();
            output.flush();
        } catch (Exception e) {
        }
    }
    public void appendRecord(String text) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream output = new DataOutputStream(stream);
            output.writeUTF(text);
            byte[] data = stream.toByteArray();
            this.store.addRecord(data, 0, data.length);
            stream.close();
            output.flush();
        } catch (Exception e) {
        }
    }
    public void close() {
        try {
            this.store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
