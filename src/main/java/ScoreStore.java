import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Keeps one integer score per level in a record store named "score". The constructor opens the
 * store, creating it if needed, and adds five records holding 0 when the store has none. loadScore
 * returns a record's int as text, and saveScore overwrites that record. The index arguments are
 * record ids rather than zero-based positions; in a newly created store the five records get ids 1
 * to 5.
 */
public class ScoreStore
{
  DataOutputStream dataOut;
  DataInputStream  dataIn;
  int[]            scoreValues = new int[5];
  ByteArrayInputStream byteIn;
  ByteArrayOutputStream byteOut;
  RecordEnumeration enumeration;
  RecordStore      recordStore;
  byte[]           buffer = new byte[100];
  String           text;
  int              status = 0;
  Integer          k = new Integer(0);

  public ScoreStore()
  {

    try
    {
      recordStore = RecordStore.openRecordStore("score",true);
    }
    catch (RecordStoreNotFoundException ne)
    {
        this.status = 1;
    }
    catch (RecordStoreException ex1)
    {

    }
    try
    {
      // first run: create one zeroed record per level
      if(recordStore.getNumRecords() == 0)
      {
        for(int k = 0; k < 5; k++)
        {

          byteOut = new ByteArrayOutputStream();
          dataOut = new DataOutputStream(byteOut);
          // Each record is the 4-byte big-endian form of one int written by DataOutputStream.
          dataOut.writeInt(0);

          byte[] buffer = byteOut.toByteArray();

          // addRecord returns the id it assigned, which lands in status.
          status = recordStore.addRecord(buffer,0,buffer.length);

        }
      }
    }
    catch(Exception ea)
    {

    }

  }

  public String loadScore(int index)
  {
    int value = 0;

    try
    {
      byte[] record = recordStore.getRecord(index);

      byteIn = new ByteArrayInputStream(record);
      dataIn = new DataInputStream(byteIn);

      value = dataIn.readInt();

    }
    catch(Exception ex)
    {

    }
    // If any read step throws, value stays 0 and the result is "0".
    return String.valueOf(value);
  }

  public void saveScore(int index, int value)
  {
    byteOut = new ByteArrayOutputStream();
    dataOut = new DataOutputStream(byteOut);

    try
    {

      dataOut.writeInt(value);

      byte[] buffer = byteOut.toByteArray();
      // setRecord replaces the record with this id in place, so the id keeps its level slot.
      recordStore.setRecord(index,buffer,0,buffer.length);

    }
    catch(Exception ea)
    {

    }

  }

  public void close()
  {
    try
    {

    recordStore.closeRecordStore();

    }
    catch(Exception exp)
    {

    }
  }


}
