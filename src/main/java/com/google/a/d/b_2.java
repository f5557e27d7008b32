/*
 * Rewrites the reader's integer state field i in place for a reader of type a_2. It calls o() on
 * readers of type h and maps the state itself for all other readers.
 */
package com.google.a.d;

import com.google.a.b.a.h;
import com.google.a.b.u;

final class b_2
    extends u
{

    b_2()
    {
    }

    // Turns a peeked name token into the matching string value token.
    @Override
    public void a(a_2 reader)
    {
        if (reader instanceof h)
        {
            ((h)reader).o();
        } else
        {
            int i = reader.i;
            int j = i;
            // An i of 0 is first replaced by the result of access$3000, so the mapping below never
            // sees 0.
            if (i == 0)
            {
                j = a_2.access$3000(reader);
            }
            if (j == 13)
            {
                reader.i = 9;
            } else
            if (j == 12)
            {
                reader.i = 8;
            } else
            if (j == 14)
            {
                reader.i = 10;
            } else
            {
                // Any other state is rejected. The message carries f(), line, column and path from
                // the reader.
                throw new IllegalStateException((new StringBuilder()).append("Expected a name but was ").append(reader.f()).append("  at line ").append(reader.v()).append(" column ").append(reader.w()).append(" path ").append(reader.q()).toString());
            }
        }
    }
}
