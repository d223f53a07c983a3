/*
 * Declares the HTTP operations a REST client must provide: a general request taking method, URL,
 * header, body and query wrappers, plus file upload and download, each returning its response in a
 * ResponseWrapper.
 */
package com.easemob.server.api;

import com.easemob.server.comm.wrapper.BodyWrapper;
import com.easemob.server.comm.wrapper.HeaderWrapper;
import com.easemob.server.comm.wrapper.QueryWrapper;
import com.easemob.server.comm.wrapper.ResponseWrapper;

import java.io.File;

public interface RestAPIInvoker
{
    
    ResponseWrapper sendRequest(final String method, final String url, final HeaderWrapper header,
            final BodyWrapper body, final QueryWrapper query);
    
    ResponseWrapper uploadFile(final String url, final HeaderWrapper header, final File file);
    
    ResponseWrapper downloadFile(final String url, final HeaderWrapper header);
}
