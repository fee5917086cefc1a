/*
 * Holds one decoded instruction's type, size and mode, and the nested Type enum turns such an
 * instruction into the stream that yields its output bytes. The same object is reset and refilled
 * for each instruction: a table sets the fields, then executeInstruction on its type reads any
 * operand it needs and builds the matching InstructionInputStream.
 */
package com.amazon.mobile.mash.sdch.vcdiff.decoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * This is an internal class to represent an Instruction, which has three attributes:
 * a type, a size and a mode.
 */
final class Instruction {
    /**
     * A fresh or reset instruction is a NO_OP with size and mode -1, which is the value left in
     * any field a table entry does not set.
     */
    private Type mType = Type.NO_OP;
    private int mSize = -1;
    private int mMode = -1;

    void reset() {
        mType = Type.NO_OP;
        mSize = -1;
        mMode = -1;
    }

    Type getType() {
        if (mType == null) {
            throw new IllegalStateException("Instruction must have a valid type");
        }
        return mType;
    }

    void setType(Type type) {
        if (type == null) {
            throw new NullPointerException("type");
        }
        mType = type;
    }

    int getSize() {
        return mSize;
    }

    void setSize(int size) {
        mSize = size;
    }

    int getMode() {
        return mMode;
    }

    void setMode(int mode) {
        mMode = mode;
    }

    enum Type {
        NO_OP {
            @Override
            InstructionInputStream executeInstruction(Instruction instruction,
                                                      InputStream instructionStream,
                                                      AddressCache cache,
                                                      Dictionary sourceSection,
                                                      int hereMarker) {

                // Returns an empty stream that reports itself drained, so the decoder passes
                // straight over it; nothing is read from instructionStream.
                return new NoOpInstructionInputStream();
            }

            @Override
            int hereShift(Instruction instruction) {
                return 0;
            }
        },

        ADD {
            @Override
            InstructionInputStream executeInstruction(Instruction instruction, InputStream
                    instructionStream, AddressCache cache, Dictionary sourceSection, int
                    hereMarker) {

                // The stream is lazy: literal bytes are pulled from instructionStream only as the
                // output is read.
                return new AddInstructionInputStream(instruction.getSize(), instructionStream);
            }
        },

        COPY {
            @Override
            InstructionInputStream executeInstruction(Instruction instruction,
                                                      InputStream instructionStream,
                                                      AddressCache cache,
                                                      Dictionary sourceSection,
                                                      int hereMarker) throws IOException {

                // The decoded address together with the size must fit inside the source section,
                // or CopyInstructionInputStream's constructor throws; e.g. address 10 with size 4
                // against an 8-byte section fails.
                int resolvedAddress = cache.decodeAddress(hereMarker,
                        (byte) instruction.getMode(), instructionStream);

                return new CopyInstructionInputStream(instruction.getSize(), resolvedAddress,
                        sourceSection);
            }
        },

        RUN {
            @Override
            InstructionInputStream executeInstruction(Instruction instruction,
                                                      InputStream instructionStream,
                                                      AddressCache cache,
                                                      Dictionary sourceSection,
                                                      int hereMarker) throws IOException {

                // The repeated byte is read eagerly, so a truncated stream fails here rather than
                // while output is being read; mode plays no part for RUN.
                int runByte = instructionStream.read();
                if (runByte == -1) {
                    throw new IOException("Unexpected end of stream in RUN instruction");
                }
                return new RunInstructionInputStream(instruction.getSize(),
                        (byte) runByte);
            }
        };

        /**
         * Every type except NO_OP reports its size; NO_OP overrides this with 0 because it yields
         * no bytes.
         */
        int hereShift(Instruction instruction) {
            return instruction.getSize();
        }

        abstract InstructionInputStream executeInstruction(Instruction instruction,
                                                           InputStream instructionStream,
                                                           AddressCache cache,
                                                           Dictionary sourceSection,
                                                           int hereMarker) throws IOException;
    }
}
