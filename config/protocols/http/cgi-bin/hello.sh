#!/bin/sh
# The server sends its own headers: print the body only.
echo "<html><body>"
echo "<p>method: $REQUEST_METHOD</p>"
echo "<p>query: $QUERY_STRING</p>"
echo "<p>body: $(head -c "${CONTENT_LENGTH:-0}")</p>"
echo "</body></html>"
