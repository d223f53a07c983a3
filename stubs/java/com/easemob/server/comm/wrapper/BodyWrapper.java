// Stand-in for the Easemob IM server SDK (not in any registry): the JSON body of a request, written from its callers.
package com.easemob.server.comm.wrapper;

import com.fasterxml.jackson.databind.node.ContainerNode;

public interface BodyWrapper {

    ContainerNode<?> getBody();

    Boolean validate();
}
