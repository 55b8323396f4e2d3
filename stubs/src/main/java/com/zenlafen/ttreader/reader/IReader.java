// Stand-in for the engine's document reader interface (com.zenlafen.ttreader), which the office/pdf reader creators return.
package com.zenlafen.ttreader.reader;

public interface IReader {
}
