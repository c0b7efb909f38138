/*
 * Defines a set of protobuf nano message classes that read themselves from, and write themselves
 * to, the protobuf wire format. d_2 holds repeated e entries. Each e carries many optional scalars
 * plus repeated b_2, g and a_2 entries, b_2 holds repeated c_2 entries, and a_2 holds two nested f
 * messages of repeated uint64 values. Every class follows the same cycle: the constructor resets
 * fields to null or to a shared empty array, and the tag-driven a(CodedInputByteBufferNano)
 * method, reached through mergeFrom, reads until end of input. writeTo and computeSerializedSize
 * then walk the same non-null fields in ascending field-number order. Parsing into an existing
 * instance appends to repeated arrays, merges into existing nested messages and overwrites
 * scalars.
 */
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Acts only as a container for the message classes; member classes of an interface are implicitly
 * public and static, so each can be created without an ac instance.
 */
public interface ac {
    /**
     * Message with two repeated uint64 fields: field 1 is stored in a and field 2 in b. Parsing
     * accepts both unpacked input (one tag per value) and packed input (one length-delimited
     * block), while writeTo emits one tag per value.
     */
    public final class f extends MessageNano {
        /**
         * Field 1 values, set to an empty array by reset and never made null by this class;
         * parsing replaces the array with a longer copy instead of growing it in place.
         */
        public long[] a;
        public long[] b;

        /**
         * Starts from the reset state, so a new instance has empty arrays and an uncomputed cached
         * size.
         */
        public f() {
            a();
        }

        /**
         * Resets both arrays to the shared empty array rather than null, so readers can take
         * length without a null check. Setting cachedSize to -1 marks the cached size as not yet computed.
         */
        public f a() {
            a = WireFormatNano.EMPTY_LONG_ARRAY;
            b = WireFormatNano.EMPTY_LONG_ARRAY;
            this.cachedSize = -1;
            return this;
        }

        /**
         * Reads tag/value pairs until readTag returns 0 at end of input or a tag that
         * parseUnknownField declines, then returns this. A tag is the field number shifted left
         * three bits, ORed with the wire type. So 8 is field 1 as a varint, 10 is field 1
         * length-delimited (packed), and 16 and 18 are the same for field 2. New values are
         * appended after the existing ones, so parsing twice concatenates.
         */
        public f a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // Tag 0 means the input is exhausted; the break leaves the switch and reaches
                    // return this.
                    case 0:
                        break;
                    case 8: {
                        // getRepeatedFieldArrayLength counts how many consecutive tag 8 entries
                        // start here, including the one just read, then rewinds to the current
                        // position, so count is at least 1.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int length = this.a == null ? 0 : this.a.length;
                        // The new array holds the old values plus this run; for example, 2
                        // existing values and a run of 3 tags give length 5, with the new values
                        // at indexes 2 to 4.
                        long[] values = new long[count + length];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, values, 0, length);
                        }
                        // Each pass reads a value and then consumes the next tag, which the count
                        // guarantees is another 8. The loop stops one short so the tag after the
                        // run is left unread.
                        while (length < values.length - 1) {
                            values[length] = input.readUInt64();
                            input.readTag();
                            length++;
                        }
                        // The last entry is read without consuming a following tag. The outer
                        // loop's input.readTag() then reads the tag that ends the run.
                        values[length] = input.readUInt64();
                        this.a = values;
                        continue;
                    }
                    case 10: {
                        // Packed values: count them first, then rewind and read them.
                        int oldLimit = input.pushLimit(input.readRawVarint32());
                        int position = input.getPosition();
                        int count = 0;
                        // Varints have no fixed width, so the number of values is only known by
                        // decoding them all once; for example, bytes 01 96 01 decode as 1 and 150,
                        // giving count 2.
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt64();
                            count++;
                        }
                        input.rewindToPosition(position);
                        // Packed values also append to the existing entries, so a field split
                        // between a packed block and separate tags keeps all its values in arrival
                        // order.
                        int length = this.a == null ? 0 : this.a.length;
                        long[] values = new long[count + length];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, values, 0, length);
                        }
                        // No tags sit between packed values, so unlike the unpacked case every
                        // slot, including the last, is filled in this loop.
                        while (length < values.length) {
                            values[length] = input.readUInt64();
                            length++;
                        }
                        this.a = values;
                        // Restoring the outer limit lets the outer loop read tags beyond the
                        // block; without it, the message would appear to end at the block's last
                        // byte.
                        input.popLimit(oldLimit);
                        continue;
                    }
                    case 16: {
                        // Same run-based batching as field 1, here for tag 16 into b.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                        int length = this.b == null ? 0 : this.b.length;
                        long[] values = new long[count + length];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, values, 0, length);
                        }
                        while (length < values.length - 1) {
                            values[length] = input.readUInt64();
                            input.readTag();
                            length++;
                        }
                        values[length] = input.readUInt64();
                        this.b = values;
                        continue;
                    }
                    case 18: {
                        // Packed values: count them first, then rewind and read them.
                        int oldLimit = input.pushLimit(input.readRawVarint32());
                        int position = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt64();
                            count++;
                        }
                        input.rewindToPosition(position);
                        int length = this.b == null ? 0 : this.b.length;
                        long[] values = new long[count + length];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, values, 0, length);
                        }
                        while (length < values.length) {
                            values[length] = input.readUInt64();
                            length++;
                        }
                        this.b = values;
                        input.popLimit(oldLimit);
                        continue;
                    }
                    default:
                        // parseUnknownField skips the unknown field's bytes and returns false only
                        // for an end-group tag, which ends this message. Skipped fields are not
                        // kept, so they do not survive a parse-and-write round trip.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                // Reached only through a break: end of input, or an end-group tag.
                return this;
            }
        }

        /**
         * Writes each element of a under field 1 and each element of b under field 2 as separate
         * varint entries; an empty or null array writes nothing. The same conditions are used in
         * computeSerializedSize, and the two must stay in step.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            int i = 0;
            if (a != null && a.length > 0) {
                for (int index = 0; index < a.length; index++) {
                    output.writeUInt64(1, a[index]);
                }
            }
            if (b != null && b.length > 0) {
                // The counter i declared at the top serves only this loop over b.
                for (; i < b.length; i++) {
                    output.writeUInt64(2, b[i]);
                }
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        /**
         * Returns the byte count that writeTo produces: each value's varint width, plus one tag
         * byte per value, because tags for fields 1 to 15 fit in one byte. For example, a = {1,
         * 300} takes 1 + 2 bytes of varints plus 2 tag bytes, 5 bytes in all. Serialization sizes
         * its buffers from this figure, so any change to writeTo must be mirrored here.
         */
        @Override
        protected int computeSerializedSize() {
            int i = 0;
            int c = super.computeSerializedSize();
            if (a != null && a.length > 0) {
                int dataSize = 0;
                for (int index = 0; index < a.length; index++) {
                    dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(a[index]);
                }
                // The trailing a.length * 1 is the one-byte tag repeated once per element.
                c = c + dataSize + a.length * 1;
            }
            if (b != null && b.length > 0) {
                int dataSize = 0;
                for (; i < b.length; i++) {
                    dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(b[i]);
                }
                c = c + dataSize + b.length * 1;
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof f)) {
                return false;
            }
            f other = (f) o;
            if (!InternalNano.equals(a, other.a)) {
                return false;
            }
            if (!InternalNano.equals(b, other.b)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            // The seed 527 is 17 * 31, added to the class name's hash; each array is then folded
            // in with multiplier 31, so instances that are equal under equals also hash equally.
            return ((getClass().getName().hashCode() + 527) * 31 + InternalNano.hashCode(a)) * 31 + InternalNano.hashCode(b);
        }
    }

    /**
     * Message with an optional int32 (field 1), two optional nested f messages (fields 2 and 3)
     * and an optional bool (field 4), where null means absent. Here a() returns the shared empty
     * array, and the reset is m_().
     */
    public final class a_2 extends MessageNano {
        private static volatile a_2[] e;
        public Integer a;
        public f b;
        public f c;
        public Boolean d;

        public a_2() {
            m_();
        }

        /**
         * Lazily creates one shared empty array, using double-checked locking on InternalNano.LAZY_INIT_LOCK. The field
         * is volatile so other threads see the finished array. Callers share this instance and
         * must not treat it as their own storage.
         */
        public static a_2[] a() {
            if (e == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (e == null) {
                        e = new a_2[0];
                    }
                }
            }
            return e;
        }

        /**
         * Dispatches on tag: 8 is an int32 varint, 18 and 26 are nested messages, and 32 is a bool
         * varint. A repeated scalar tag overwrites the earlier value, while repeated occurrences
         * of 18 or 26 merge into the same f and so concatenate its arrays.
         */
        public a_2 a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 8:
                        this.a = input.readInt32();
                        continue;
                    case 18:
                        // The f is created only when absent, so an existing b from an earlier
                        // parse is merged into rather than replaced.
                        if (b == null) {
                            this.b = new f();
                        }
                        // readMessage reads the length prefix, limits input to that many bytes and
                        // calls mergeFrom on the target, which leads back to f's parsing method.
                        input.readMessage(this.b);
                        continue;
                    case 26:
                        if (c == null) {
                            this.c = new f();
                        }
                        input.readMessage(this.c);
                        continue;
                    case 32:
                        this.d = input.readBool();
                        continue;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        /**
         * Emits only non-null fields in field-number order; nested messages get a length prefix
         * based on their own computed size.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (a != null) {
                output.writeInt32(1, a.intValue());
            }
            if (b != null) {
                output.writeMessage(2, b);
            }
            if (c != null) {
                output.writeMessage(3, c);
            }
            if (d != null) {
                output.writeBool(4, d.booleanValue());
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            // The local c is the running total and shadows the field c, which is why the nested
            // message below is reached as this.c.
            int c = super.computeSerializedSize();
            if (a != null) {
                c += CodedOutputByteBufferNano.computeInt32Size(1, a.intValue());
            }
            if (b != null) {
                c += CodedOutputByteBufferNano.computeMessageSize(2, b);
            }
            if (this.c != null) {
                c += CodedOutputByteBufferNano.computeMessageSize(3, this.c);
            }
            if (d != null) {
                // The last field returns early; a new field added after it needs this return
                // turned into an addition.
                return c + CodedOutputByteBufferNano.computeBoolSize(4, d.booleanValue());
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof a_2)) {
                return false;
            }
            a_2 other = (a_2) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    z = false;
                }
            } else if (!d.equals(other.d)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            // Each null field contributes 0, and the running value is multiplied by 31 between
            // fields, so the order of the chain matters for the hash but not for equals.
            int result = (getClass().getName().hashCode() + 527) * 31;
            result = ((a == null ? 0 : a.hashCode()) + result) * 31;
            result = ((b == null ? 0 : b.hashCode()) + result) * 31;
            return ((c == null ? 0 : c.hashCode()) + result) * 31 + (d != null ? d.hashCode() : 0);
        }

        /**
         * Sets every field back to absent; cachedSize -1 makes the next size query recompute
         * instead of reusing a stale figure.
         */
        public a_2 m_() {
            a = null;
            b = null;
            c = null;
            d = null;
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Message with repeated c_2 entries (field 1), an optional string (field 2), two optional
     * int64 values (fields 3 and 4) and an optional int32 (field 5).
     */
    public final class b_2 extends MessageNano {
        private static volatile b_2[] f;
        public c_2[] a;
        public String b;
        public Long c;
        public Long d;
        public Integer e;

        public b_2() {
            n_();
        }

        /**
         * The returned array is used by e's reset for its field b.
         */
        public static b_2[] a() {
            if (f == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (f == null) {
                        f = new b_2[0];
                    }
                }
            }
            return f;
        }

        /**
         * Tag 10 is field 1 as a length-delimited message, and each run of consecutive 10 tags is
         * read in one batch after any entries already present. Tag 18 is a string, tags 24 and 32
         * are int64 varints, and tag 40 is an int32 varint.
         */
        public b_2 a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        // Counts the run of consecutive tag 10 entries and rewinds, so the array
                        // is sized once per run instead of once per element.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int length = this.a == null ? 0 : this.a.length;
                        c_2[] items = new c_2[count + length];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, items, 0, length);
                        }
                        // Each slot gets a fresh c_2 filled by readMessage. The readTag after it
                        // consumes the next tag 10, and the final element leaves the following tag
                        // for the outer loop.
                        while (length < items.length - 1) {
                            items[length] = new c_2();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new c_2();
                        input.readMessage(items[length]);
                        this.a = items;
                        continue;
                    }
                    case 18:
                        // readString reads a length prefix and decodes that many bytes as UTF-8.
                        this.b = input.readString();
                        continue;
                    case 24:
                        this.c = input.readInt64();
                        continue;
                    case 32:
                        this.d = input.readInt64();
                        continue;
                    case 40:
                        this.e = input.readInt32();
                        continue;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Null slots in a are skipped instead of causing a failure; computeSerializedSize
            // skips the same slots, so the byte count still matches.
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    c_2 element = a[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null) {
                output.writeInt64(3, c.longValue());
            }
            if (d != null) {
                output.writeInt64(4, d.longValue());
            }
            if (e != null) {
                output.writeInt32(5, e.intValue());
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            // The local c shadows the Long field c, so that field is read as this.c below.
            int c = super.computeSerializedSize();
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    c_2 element = a[i];
                    if (element != null) {
                        c += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            if (b != null) {
                c += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (this.c != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
            }
            if (d != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(4, d.longValue());
            }
            if (e != null) {
                // The last field returns early, so any field added after it must turn this into an
                // addition.
                return c + CodedOutputByteBufferNano.computeInt32Size(5, e.intValue());
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            // Same pattern as the other classes: return false at the first mismatch and let the
            // last field decide z.
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof b_2)) {
                return false;
            }
            b_2 other = (b_2) o;
            // Arrays are compared through InternalNano.equals, not by reference, so two separately parsed equal
            // lists compare equal.
            if (!InternalNano.equals(a, other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    z = false;
                }
            } else if (!e.equals(other.e)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            // The array hash is folded in right after the seed, following the same field order
            // that equals uses.
            int result = ((getClass().getName().hashCode() + 527) * 31 + InternalNano.hashCode(a)) * 31;
            result = ((b == null ? 0 : b.hashCode()) + result) * 31;
            result = ((c == null ? 0 : c.hashCode()) + result) * 31;
            return ((d == null ? 0 : d.hashCode()) + result) * 31 + (e != null ? e.hashCode() : 0);
        }

        /**
         * Sets a to c_2's shared empty array instead of null, so a can be iterated without a null
         * check; the scalars return to absent.
         */
        public b_2 n_() {
            a = c_2.a();
            b = null;
            c = null;
            d = null;
            e = null;
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Message with two optional strings (fields 1 and 2), an optional int64 (field 3) and an
     * optional float (field 4).
     */
    public final class c_2 extends MessageNano {
        private static volatile c_2[] e;
        public String a;
        public String b;
        public Long c;
        public Float d;

        public c_2() {
            o_();
        }

        /**
         * The returned array is used by b_2's reset for its field a.
         */
        public static c_2[] a() {
            if (e == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (e == null) {
                        e = new c_2[0];
                    }
                }
            }
            return e;
        }

        /**
         * Tag 37 is 4 << 3 | 5, so field 4 with wire type 5, a fixed four-byte value read as a
         * float. Tags 10 and 18 are length-delimited strings, and 24 is a varint.
         */
        public c_2 a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 10:
                        this.a = input.readString();
                        continue;
                    case 18:
                        this.b = input.readString();
                        continue;
                    case 24:
                        this.c = input.readInt64();
                        continue;
                    case 37:
                        this.d = input.readFloat();
                        continue;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (a != null) {
                output.writeString(1, a);
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null) {
                output.writeInt64(3, c.longValue());
            }
            if (d != null) {
                output.writeFloat(4, d.floatValue());
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            // The local c shadows the Long field c, which is why that field is read as this.c.
            int c = super.computeSerializedSize();
            if (a != null) {
                c += CodedOutputByteBufferNano.computeStringSize(1, a);
            }
            if (b != null) {
                c += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (this.c != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(3, this.c.longValue());
            }
            if (d != null) {
                // A float always costs its tag plus four bytes, whatever its value; this is the
                // early return for the last field.
                return c + CodedOutputByteBufferNano.computeFloatSize(4, d.floatValue());
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof c_2)) {
                return false;
            }
            c_2 other = (c_2) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    z = false;
                }
            } else if (!d.equals(other.d)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            // Same seed and multiplier-31 chain as the other messages, with null fields adding 0.
            int result = (getClass().getName().hashCode() + 527) * 31;
            result = ((a == null ? 0 : a.hashCode()) + result) * 31;
            result = ((b == null ? 0 : b.hashCode()) + result) * 31;
            return ((c == null ? 0 : c.hashCode()) + result) * 31 + (d != null ? d.hashCode() : 0);
        }

        /**
         * Returns every field to absent and invalidates the cached size.
         */
        public c_2 o_() {
            a = null;
            b = null;
            c = null;
            d = null;
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Message with an int32 (field 1); repeated b_2, g and a_2 entries (fields 2, 3 and 29); and
     * optional int64, int32, string and bool fields numbered up to 28. The Java field order does
     * not track wire numbers everywhere: g_3 carries field 26 and A carries field 29.
     */
    public final class e extends MessageNano {
        private static volatile e[] C;
        public a_2[] A;
        public Integer a;
        public b_2[] b;
        public g[] c;
        public Long d;
        public Long e;
        public Long f;
        public Long g_3;
        public Long h;
        public String i;
        public String j;
        public String k;
        public String l;
        public Integer m;
        public String n;
        public String o;
        public String p;
        public Long q;
        public Long r;
        public String s;
        public Boolean t;
        public String u;
        public Long v;
        public Integer w;
        public String x;
        public String y;
        public Boolean z;

        public e() {
            p_();
        }

        /**
         * The returned array is used by d_2's reset for its field a.
         */
        public static e[] a() {
            if (C == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (C == null) {
                        C = new e[0];
                    }
                }
            }
            return C;
        }

        /**
         * Tags up to 127 take one byte on the wire, and from tag 130 (field 16, length-delimited)
         * they take two, which readTag handles transparently. Tag 208 is 26 << 3 and goes to g_3,
         * 224 is field 28 and goes to z, and 234 is 29 << 3 | 2 and goes to A.
         */
        public e a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 8:
                        this.a = input.readInt32();
                        continue;
                    case 18: {
                        // Batches each run of consecutive tag 18 entries, appending new b_2
                        // messages after any already held.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int length = this.b == null ? 0 : this.b.length;
                        b_2[] items = new b_2[count + length];
                        if (length != 0) {
                            System.arraycopy(this.b, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new b_2();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new b_2();
                        input.readMessage(items[length]);
                        this.b = items;
                        continue;
                    }
                    case 26: {
                        // Same batching for tag 26, appending new g messages to c.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int length = this.c == null ? 0 : this.c.length;
                        g[] items = new g[count + length];
                        if (length != 0) {
                            System.arraycopy(this.c, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new g();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new g();
                        input.readMessage(items[length]);
                        this.c = items;
                        continue;
                    }
                    case 32:
                        this.d = input.readInt64();
                        continue;
                    case 40:
                        this.e = input.readInt64();
                        continue;
                    case 48:
                        this.f = input.readInt64();
                        continue;
                    case 56:
                        this.h = input.readInt64();
                        continue;
                    case 66:
                        this.i = input.readString();
                        continue;
                    case 74:
                        this.j = input.readString();
                        continue;
                    case 82:
                        this.k = input.readString();
                        continue;
                    case 90:
                        this.l = input.readString();
                        continue;
                    case 96:
                        this.m = input.readInt32();
                        continue;
                    case 106:
                        this.n = input.readString();
                        continue;
                    case 114:
                        this.o = input.readString();
                        continue;
                    // 130 is 16 << 3 | 2, a length-delimited field 16 read as a string into p.
                    case 130:
                        this.p = input.readString();
                        continue;
                    case 136:
                        this.q = input.readInt64();
                        continue;
                    case 144:
                        this.r = input.readInt64();
                        continue;
                    case 154:
                        this.s = input.readString();
                        continue;
                    case 160:
                        this.t = input.readBool();
                        continue;
                    case 170:
                        this.u = input.readString();
                        continue;
                    case 176:
                        this.v = input.readInt64();
                        continue;
                    case 184:
                        this.w = input.readInt32();
                        continue;
                    case 194:
                        this.x = input.readString();
                        continue;
                    case 202:
                        this.y = input.readString();
                        continue;
                    case 208:
                        // g_3 is filled from field 26, although it sits between f and h among the
                        // Java fields.
                        this.g_3 = input.readInt64();
                        continue;
                    case 224:
                        this.z = input.readBool();
                        continue;
                    case 234: {
                        // Runs of tag 234 are counted the same way as runs of one-byte tags,
                        // because getRepeatedFieldArrayLength compares whole tag values.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 234);
                        int length = this.A == null ? 0 : this.A.length;
                        a_2[] items = new a_2[count + length];
                        if (length != 0) {
                            System.arraycopy(this.A, 0, items, 0, length);
                        }
                        while (length < items.length - 1) {
                            items[length] = new a_2();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new a_2();
                        input.readMessage(items[length]);
                        this.A = items;
                        continue;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // The local i walks A at the end. It shadows the String field i, which is why field 8
            // is written from this.i.
            int i = 0;
            if (a != null) {
                output.writeInt32(1, a.intValue());
            }
            if (b != null && b.length > 0) {
                for (int index = 0; index < b.length; index++) {
                    b_2 element = b[index];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (c != null && c.length > 0) {
                for (int index = 0; index < c.length; index++) {
                    g element = c[index];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (d != null) {
                output.writeInt64(4, d.longValue());
            }
            if (e != null) {
                output.writeInt64(5, e.longValue());
            }
            if (f != null) {
                output.writeInt64(6, f.longValue());
            }
            // Field 7 comes from h; g_3 is written much later as field 26, which keeps the output
            // in ascending field order.
            if (h != null) {
                output.writeInt64(7, h.longValue());
            }
            if (this.i != null) {
                output.writeString(8, this.i);
            }
            if (j != null) {
                output.writeString(9, j);
            }
            if (k != null) {
                output.writeString(10, k);
            }
            if (l != null) {
                output.writeString(11, l);
            }
            if (m != null) {
                output.writeInt32(12, m.intValue());
            }
            if (n != null) {
                output.writeString(13, n);
            }
            if (o != null) {
                output.writeString(14, o);
            }
            if (p != null) {
                output.writeString(16, p);
            }
            if (q != null) {
                output.writeInt64(17, q.longValue());
            }
            if (r != null) {
                output.writeInt64(18, r.longValue());
            }
            if (s != null) {
                output.writeString(19, s);
            }
            if (t != null) {
                output.writeBool(20, t.booleanValue());
            }
            if (u != null) {
                output.writeString(21, u);
            }
            if (v != null) {
                output.writeInt64(22, v.longValue());
            }
            if (w != null) {
                output.writeInt32(23, w.intValue());
            }
            if (x != null) {
                output.writeString(24, x);
            }
            if (y != null) {
                output.writeString(25, y);
            }
            // g_3 is placed between y (field 25) and z (field 28) to preserve ascending field
            // order.
            if (g_3 != null) {
                output.writeInt64(26, g_3.longValue());
            }
            if (z != null) {
                output.writeBool(28, z.booleanValue());
            }
            // A is written last as field 29, and each element's two-byte tag and length prefix are
            // produced by writeMessage.
            if (A != null && A.length > 0) {
                while (i < A.length) {
                    a_2 element = A[i];
                    if (element != null) {
                        output.writeMessage(29, element);
                    }
                    i++;
                }
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            // The local i again walks A, and the local c shadows the repeated g field, so that
            // array is reached as this.c.
            int i = 0;
            int c = super.computeSerializedSize();
            if (a != null) {
                c += CodedOutputByteBufferNano.computeInt32Size(1, a.intValue());
            }
            if (b != null && b.length > 0) {
                for (int index = 0; index < b.length; index++) {
                    b_2 element = b[index];
                    if (element != null) {
                        c += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (this.c != null && this.c.length > 0) {
                for (int index = 0; index < this.c.length; index++) {
                    g element = this.c[index];
                    if (element != null) {
                        c += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (d != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(4, d.longValue());
            }
            if (e != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(5, e.longValue());
            }
            if (f != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(6, f.longValue());
            }
            if (h != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(7, h.longValue());
            }
            // this.i is the string field; a bare i here would be the local counter.
            if (this.i != null) {
                c += CodedOutputByteBufferNano.computeStringSize(8, this.i);
            }
            if (j != null) {
                c += CodedOutputByteBufferNano.computeStringSize(9, j);
            }
            if (k != null) {
                c += CodedOutputByteBufferNano.computeStringSize(10, k);
            }
            if (l != null) {
                c += CodedOutputByteBufferNano.computeStringSize(11, l);
            }
            if (m != null) {
                c += CodedOutputByteBufferNano.computeInt32Size(12, m.intValue());
            }
            if (n != null) {
                c += CodedOutputByteBufferNano.computeStringSize(13, n);
            }
            if (o != null) {
                c += CodedOutputByteBufferNano.computeStringSize(14, o);
            }
            if (p != null) {
                // Fields 16 and above have two-byte tags, which computeStringSize includes along
                // with the length prefix and the UTF-8 bytes.
                c += CodedOutputByteBufferNano.computeStringSize(16, p);
            }
            if (q != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(17, q.longValue());
            }
            if (r != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(18, r.longValue());
            }
            if (s != null) {
                c += CodedOutputByteBufferNano.computeStringSize(19, s);
            }
            if (t != null) {
                c += CodedOutputByteBufferNano.computeBoolSize(20, t.booleanValue());
            }
            if (u != null) {
                c += CodedOutputByteBufferNano.computeStringSize(21, u);
            }
            if (v != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(22, v.longValue());
            }
            if (w != null) {
                c += CodedOutputByteBufferNano.computeInt32Size(23, w.intValue());
            }
            if (x != null) {
                c += CodedOutputByteBufferNano.computeStringSize(24, x);
            }
            if (y != null) {
                c += CodedOutputByteBufferNano.computeStringSize(25, y);
            }
            if (g_3 != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(26, g_3.longValue());
            }
            if (z != null) {
                c += CodedOutputByteBufferNano.computeBoolSize(28, z.booleanValue());
            }
            // Mirrors the A loop in writeTo, including the skipping of null elements.
            if (A != null && A.length > 0) {
                while (i < A.length) {
                    a_2 element = A[i];
                    if (element != null) {
                        c += CodedOutputByteBufferNano.computeMessageSize(29, element);
                    }
                    i++;
                }
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            // The local z shadows the Boolean field z, so that field is compared through this.z
            // further down; the parameter o likewise shadows the String field o, hence this.o.
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof e)) {
                return false;
            }
            e other = (e) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            // The repeated message arrays are compared element by element through each element's
            // own equals.
            if (!InternalNano.equals(b, other.b)) {
                return false;
            }
            if (!InternalNano.equals(c, other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            if (f == null) {
                if (other.f != null) {
                    return false;
                }
            } else if (!f.equals(other.f)) {
                return false;
            }
            if (g_3 == null) {
                if (other.g_3 != null) {
                    return false;
                }
            } else if (!g_3.equals(other.g_3)) {
                return false;
            }
            if (h == null) {
                if (other.h != null) {
                    return false;
                }
            } else if (!h.equals(other.h)) {
                return false;
            }
            if (i == null) {
                if (other.i != null) {
                    return false;
                }
            } else if (!i.equals(other.i)) {
                return false;
            }
            if (j == null) {
                if (other.j != null) {
                    return false;
                }
            } else if (!j.equals(other.j)) {
                return false;
            }
            if (k == null) {
                if (other.k != null) {
                    return false;
                }
            } else if (!k.equals(other.k)) {
                return false;
            }
            if (l == null) {
                if (other.l != null) {
                    return false;
                }
            } else if (!l.equals(other.l)) {
                return false;
            }
            if (m == null) {
                if (other.m != null) {
                    return false;
                }
            } else if (!m.equals(other.m)) {
                return false;
            }
            if (n == null) {
                if (other.n != null) {
                    return false;
                }
            } else if (!n.equals(other.n)) {
                return false;
            }
            if (this.o == null) {
                if (other.o != null) {
                    return false;
                }
            } else if (!this.o.equals(other.o)) {
                return false;
            }
            if (p == null) {
                if (other.p != null) {
                    return false;
                }
            } else if (!p.equals(other.p)) {
                return false;
            }
            if (q == null) {
                if (other.q != null) {
                    return false;
                }
            } else if (!q.equals(other.q)) {
                return false;
            }
            if (r == null) {
                if (other.r != null) {
                    return false;
                }
            } else if (!r.equals(other.r)) {
                return false;
            }
            if (s == null) {
                if (other.s != null) {
                    return false;
                }
            } else if (!s.equals(other.s)) {
                return false;
            }
            if (t == null) {
                if (other.t != null) {
                    return false;
                }
            } else if (!t.equals(other.t)) {
                return false;
            }
            if (u == null) {
                if (other.u != null) {
                    return false;
                }
            } else if (!u.equals(other.u)) {
                return false;
            }
            if (v == null) {
                if (other.v != null) {
                    return false;
                }
            } else if (!v.equals(other.v)) {
                return false;
            }
            if (w == null) {
                if (other.w != null) {
                    return false;
                }
            } else if (!w.equals(other.w)) {
                return false;
            }
            if (x == null) {
                if (other.x != null) {
                    return false;
                }
            } else if (!x.equals(other.x)) {
                return false;
            }
            if (y == null) {
                if (other.y != null) {
                    return false;
                }
            } else if (!y.equals(other.y)) {
                return false;
            }
            if (this.z == null) {
                if (other.z != null) {
                    return false;
                }
            } else if (!this.z.equals(other.z)) {
                return false;
            }
            // The last comparison, of the repeated a_2 field, sets z instead of returning.
            if (!InternalNano.equals(A, other.A)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            int result = (getClass().getName().hashCode() + 527) * 31;
            // Same seed as the other classes, then a, b and c are folded in one expression. Each
            // later step adds a field's hash and multiplies by 31, in the same field order that
            // equals checks.
            result = ((((a == null ? 0 : a.hashCode()) + result) * 31 + InternalNano.hashCode(b)) * 31 + InternalNano.hashCode(c)) * 31;
            result = ((d == null ? 0 : d.hashCode()) + result) * 31;
            result = ((e == null ? 0 : e.hashCode()) + result) * 31;
            result = ((f == null ? 0 : f.hashCode()) + result) * 31;
            result = ((g_3 == null ? 0 : g_3.hashCode()) + result) * 31;
            result = ((h == null ? 0 : h.hashCode()) + result) * 31;
            result = ((i == null ? 0 : i.hashCode()) + result) * 31;
            result = ((j == null ? 0 : j.hashCode()) + result) * 31;
            result = ((k == null ? 0 : k.hashCode()) + result) * 31;
            result = ((l == null ? 0 : l.hashCode()) + result) * 31;
            result = ((m == null ? 0 : m.hashCode()) + result) * 31;
            result = ((n == null ? 0 : n.hashCode()) + result) * 31;
            // hashCode has no parameter or local named o, so o here is the String field.
            result = ((o == null ? 0 : o.hashCode()) + result) * 31;
            result = ((p == null ? 0 : p.hashCode()) + result) * 31;
            result = ((q == null ? 0 : q.hashCode()) + result) * 31;
            result = ((r == null ? 0 : r.hashCode()) + result) * 31;
            result = ((s == null ? 0 : s.hashCode()) + result) * 31;
            result = ((t == null ? 0 : t.hashCode()) + result) * 31;
            result = ((u == null ? 0 : u.hashCode()) + result) * 31;
            result = ((v == null ? 0 : v.hashCode()) + result) * 31;
            result = ((w == null ? 0 : w.hashCode()) + result) * 31;
            result = ((x == null ? 0 : x.hashCode()) + result) * 31;
            // y, z and A close the chain; z here is the Boolean field, since this method declares
            // no local z.
            return (((y == null ? 0 : y.hashCode()) + result) * 31 + (z != null ? z.hashCode() : 0)) * 31 + InternalNano.hashCode(A);
        }

        /**
         * Resets every scalar to null and the three repeated fields to the shared empty arrays
         * from b_2, g and a_2, so those arrays can be iterated without a null check.
         */
        public e p_() {
            a = null;
            b = b_2.a();
            c = g.a();
            d = null;
            e = null;
            f = null;
            g_3 = null;
            h = null;
            i = null;
            j = null;
            k = null;
            l = null;
            m = null;
            n = null;
            o = null;
            p = null;
            q = null;
            r = null;
            s = null;
            t = null;
            u = null;
            v = null;
            w = null;
            x = null;
            y = null;
            z = null;
            A = a_2.a();
            cachedSize = -1;
            return this;
        }
    }

    /**
     * Outer message holding only repeated e entries under field 1. It has no shared-empty-array
     * getter of its own, and here a() is the reset.
     */
    public final class d_2 extends MessageNano {
        public e[] a;

        public d_2() {
            a();
        }

        public d_2 a() {
            // After reset the array is e's shared empty array, so a fresh d_2 writes no bytes and
            // has size 0.
            a = e.a();
            cachedSize = -1;
            return this;
        }

        /**
         * Reads runs of tag 10 into new e instances appended after any already held; every other
         * tag is skipped, and nothing from it is kept.
         */
        public d_2 a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 10: {
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int length = this.a == null ? 0 : this.a.length;
                        e[] items = new e[count + length];
                        if (length != 0) {
                            System.arraycopy(this.a, 0, items, 0, length);
                        }
                        // Each e is parsed through readMessage, which limits input to the entry's
                        // length prefix, so a long e cannot read into the next entry.
                        while (length < items.length - 1) {
                            items[length] = new e();
                            input.readMessage(items[length]);
                            input.readTag();
                            length++;
                        }
                        items[length] = new e();
                        input.readMessage(items[length]);
                        this.a = items;
                        continue;
                    }
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Each non-null e is written with its own length prefix; computeMessageSize below
            // counts that prefix and the tag.
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    e element = a[i];
                    if (element != null) {
                        output.writeMessage(1, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            int c = super.computeSerializedSize();
            if (a != null && a.length > 0) {
                for (int i = 0; i < a.length; i++) {
                    e element = a[i];
                    if (element != null) {
                        c += CodedOutputByteBufferNano.computeMessageSize(1, element);
                    }
                }
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof d_2)) {
                return false;
            }
            if (!InternalNano.equals(a, ((d_2) o).a)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The seed is folded with the array hash alone, since the array is the only field.
            return (getClass().getName().hashCode() + 527) * 31 + InternalNano.hashCode(a);
        }
    }

    /**
     * Message with an optional int64 (field 1), two optional strings (fields 2 and 3), an optional
     * int64 (field 4) and an optional float (field 5).
     */
    public final class g extends MessageNano {
        private static volatile g[] f;
        public Long a;
        public String b;
        public String c;
        public Long d;
        public Float e;

        public g() {
            q_();
        }

        /**
         * The returned array is used by e's reset for its repeated field c.
         */
        public static g[] a() {
            if (f == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (f == null) {
                        f = new g[0];
                    }
                }
            }
            return f;
        }

        /**
         * Tag 45 is 5 << 3 | 5, field 5 as a fixed four-byte float; tags 8 and 32 are int64
         * varints, and 18 and 26 are strings.
         */
        public g a(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        break;
                    case 8:
                        this.a = input.readInt64();
                        continue;
                    case 18:
                        this.b = input.readString();
                        continue;
                    case 26:
                        this.c = input.readString();
                        continue;
                    case 32:
                        this.d = input.readInt64();
                        continue;
                    case 45:
                        this.e = input.readFloat();
                        continue;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            break;
                        }
                        continue;
                }
                return this;
            }
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Only non-null fields are written, in field-number order, so a reset g writes
            // nothing.
            if (a != null) {
                output.writeInt64(1, a.longValue());
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null) {
                output.writeString(3, c);
            }
            if (d != null) {
                output.writeInt64(4, d.longValue());
            }
            if (e != null) {
                output.writeFloat(5, e.floatValue());
            }
            super.writeTo(output);
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
            return a(input);
        }

        @Override
        protected int computeSerializedSize() {
            // The local c shadows the String field c, which is why that field is read as this.c.
            int c = super.computeSerializedSize();
            if (a != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(1, a.longValue());
            }
            if (b != null) {
                c += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (this.c != null) {
                c += CodedOutputByteBufferNano.computeStringSize(3, this.c);
            }
            if (d != null) {
                c += CodedOutputByteBufferNano.computeInt64Size(4, d.longValue());
            }
            if (e != null) {
                // The last field returns early, so a field added after it needs this return turned
                // into an addition.
                return c + CodedOutputByteBufferNano.computeFloatSize(5, e.floatValue());
            }
            return c;
        }

        @Override
        public boolean equals(Object o) {
            boolean z = true;
            if (o == this) {
                return true;
            }
            if (!(o instanceof g)) {
                return false;
            }
            g other = (g) o;
            if (a == null) {
                if (other.a != null) {
                    return false;
                }
            } else if (!a.equals(other.a)) {
                return false;
            }
            if (b == null) {
                if (other.b != null) {
                    return false;
                }
            } else if (!b.equals(other.b)) {
                return false;
            }
            if (c == null) {
                if (other.c != null) {
                    return false;
                }
            } else if (!c.equals(other.c)) {
                return false;
            }
            if (d == null) {
                if (other.d != null) {
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            if (e == null) {
                if (other.e != null) {
                    z = false;
                }
            } else if (!e.equals(other.e)) {
                z = false;
            }
            return z;
        }

        @Override
        public int hashCode() {
            int result = (getClass().getName().hashCode() + 527) * 31;
            result = ((a == null ? 0 : a.hashCode()) + result) * 31;
            result = ((b == null ? 0 : b.hashCode()) + result) * 31;
            result = ((c == null ? 0 : c.hashCode()) + result) * 31;
            return ((d == null ? 0 : d.hashCode()) + result) * 31 + (e != null ? e.hashCode() : 0);
        }

        /**
         * Returns all five fields to absent and marks the cached size as stale.
         */
        public g q_() {
            a = null;
            b = null;
            c = null;
            d = null;
            e = null;
            cachedSize = -1;
            return this;
        }
    }
}
