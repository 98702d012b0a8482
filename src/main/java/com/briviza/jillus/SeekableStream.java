package com.briviza.jillus;

import java.io.InputStream;

/**
 * Base of the input streams that the image decoders read.
 */
public abstract class SeekableStream extends InputStream
{
}
