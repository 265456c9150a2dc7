/*
 * Checks that LuaTable writes its entries as a JSON object string that keeps each value's type,
 * holds the last value set for a key and leaves out removed keys.
 */
package tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LuaTableTest {

    @Test
    public void tableStringKeepsEachTypeAndTheLastValueSet() throws Exception {
        LuaTable table = new LuaTable();
        table.Set("Callback_Type", "SDKListener");
        table.Set("code", 1);
        // Setting "code" again replaces 1 with 4.
        table.Set("code", 4);
        table.Set("isSuccess", true);
        table.Set("gone", "x");
        table.Remove("gone");

        JSONObject json = new JSONObject(table.GetTableString());
        assertEquals("SDKListener", json.getString("Callback_Type"));
        assertEquals(4, json.get("code"));
        assertEquals(Boolean.TRUE, json.get("isSuccess"));
        assertFalse(json.has("gone"));
        // Three keys remain: the removed one is gone and the repeated key counts once.
        assertEquals(3, json.length());
    }
}
