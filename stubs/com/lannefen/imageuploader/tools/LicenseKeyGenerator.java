// Stand-in for the licence key algorithm, which is not rebuilt: it makes no key and so never
// validates one; every host that the build does not license keeps its trial notice.
package com.lannefen.imageuploader.tools;

public final class LicenseKeyGenerator
{
    /** No key for any value: "" fails every comparison in HostFilter. */
    public final String generateKey(String value, int type)
    {
	return "";
    }

    /** No key length: no stored key is taken for an address or pattern key. */
    public final int getBlockSize(int type)
    {
	return -1;
    }
}
