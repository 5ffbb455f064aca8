/** Stand-in for the event platform's servers (filled in by the server issue). */
package standin;
