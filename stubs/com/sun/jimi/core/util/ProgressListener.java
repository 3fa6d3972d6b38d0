// Stand-in for the image library's missing class: the type a decoder reports its progress to.
package com.sun.jimi.core.util;

public interface ProgressListener
{
}
