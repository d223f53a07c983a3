/*
 * Wraps a list of user bodies as one request body, serialized as a JSON array whose elements are
 * each user's own body node; validate accepts the list only when every element passes its own
 * check.
 */
package com.easemob.server.comm.body;

import com.easemob.server.comm.wrapper.BodyWrapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import java.util.List;

public class IMUsersBody implements BodyWrapper
{

    private List<IMUserBody> users;

    public IMUsersBody(List<IMUserBody> users)
    {
        this.users = users;
    }

    @Override
    public ContainerNode<?> getBody()
    {
        ArrayNode root = JsonNodeFactory.instance.arrayNode();
        // Iterates users directly, so the list must be non-null here; validate is the method that
        // checks for that.
        for (IMUserBody user : users)
        {
            root.add(user.getBody());
        }
        return root;
    }

    @Override
    public Boolean validate()
    {
        // A null or empty list is rejected, as is any null element or any element whose own
        // validate returns false; the first failing element returns FALSE at once and the rest are
        // not checked.
        if (null != this.users && !this.users.isEmpty())
        {
            for (IMUserBody user : this.users)
            {
                if (null != user && user.validate())
                {
                    continue;
                }
                else
                {
                    return Boolean.FALSE;
                }
            }
        }
        else
        {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

}
