/*
 * A plain mutable holder: the provider keys records by a, and its lbmain query reads c and d.
 */
package com.galtenor.lbsdk.life;

/**
 * One activity's record: a hashcode, b pid, c activity class name, d status.
 */
public class c {

    public int a;
    public int b;
    public String c;
    public int d;
}
