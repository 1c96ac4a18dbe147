// Stand-in for the BJCA WSecX SDK's ByteArrayContent (not served): the content of a PKCS#7 message.
package cn.org.bjca.wsecx.core.pkcs7.signed;

public class ByteArrayContent {

    private final byte[] content;

    public ByteArrayContent(byte[] content) {
        this.content = content;
    }

    public byte[] getContent() {
        return content;
    }
}
