// Stand-in for the Easemob IM server SDK (not in any registry): the query parameters of a request; every caller passes null.
package com.easemob.server.comm.wrapper;

/**
 * Empty in this stub, unlike the SDK class, which holds query parameters.
 */
public class QueryWrapper {
}
