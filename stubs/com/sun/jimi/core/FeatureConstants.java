// Stand-in for the image library's missing class: the build-time feature switch (evaluation state kept).
package com.sun.jimi.core;

public final class FeatureConstants
{
    public static final boolean enabled = false;
}
