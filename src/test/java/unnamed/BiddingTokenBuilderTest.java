/*
 * Decodes what BiddingTokenBuilder.trimToken returns (Base64, then gzip, then UTF-8 JSON) and
 * checks its version, its SDK info and the trimError mark for a given size limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/** The bidding token: a compressed JSON of version, SDK info and privacy, marked when it is over the size limit. */
@RunWith(RobolectricTestRunner.class)
public class BiddingTokenBuilderTest {
    private static JSONObject open(String token) throws Exception {
        GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(token, Base64.DEFAULT)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new JSONObject(out.toString("UTF-8"));
    }

    @Test
    public void tokenWithinTheLimitIsLeftWhole() throws Exception {
        JSONObject token = open(BiddingTokenBuilder.trimToken(4096));
        assertEquals("2.0", token.getString("tversion"));
        assertEquals("stand-in", token.getJSONObject("env").getJSONObject("sdkInfo").getString("editionId"));
        assertFalse(token.has("trimError"));
        // A limit of 0 leaves the token unmarked as well, just as 4096 does.
        assertFalse(open(BiddingTokenBuilder.trimToken(0)).has("trimError"));
    }

    @Test
    public void tokenOverTheLimitIsMarkedStillTooLarge() throws Exception {
        // An 8-byte limit is below this token's size, so the token is marked with trimError 4.
        assertEquals(4, open(BiddingTokenBuilder.trimToken(8)).getInt("trimError"));
    }
}
