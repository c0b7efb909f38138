/*
 * Defines six nano protocol buffer messages that nest into one tree: a_2 holds repeated e and b_2
 * entries, e holds one c_2, b_2 holds repeated c_2 entries and one d_2, and c_2 holds one f and
 * one d_2. Each class follows the same cycle. A reset method sets every field to unset, writeTo
 * emits only the set fields in ascending field number, and computeSerializedSize counts those same
 * fields so the base class can cache the length. a(CodedInputByteBufferNano) reads tags until a
 * zero tag or an unknown field that cannot be skipped. Parsing merges into the current object
 * rather than clearing it, so a caller that wants a fresh result resets or constructs first. a_2,
 * e, b_2 and c_2 each keep a lazily created shared empty array, and the arrays of e, b_2 and c_2
 * seed the repeated fields that hold those types.
 */
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Nano protocol buffer message types.
 */
public interface aa {
    /**
     * Message with an enumerated value (0 to 4), a flag and three strings.
     */
    public static final class d_2 extends MessageNano {
        /**
         * Field 1. Parsing only stores values 0 to 4, but a direct assignment is not checked, and
         * writeTo sends whatever number is here.
         */
        public Integer a;

        /**
         * Field 2. Null means unset and costs no bytes, while Boolean.FALSE is a set value and is
         * written.
         */
        public Boolean b;

        /**
         * c, d and e are fields 3, 4 and 5, each written as a length-prefixed string only when it
         * is non-null.
         */
        public String c;

        public String d;

        public String e;

        public d_2() {
            a();
        }

        /**
         * This resets every field to unset. cachedSize = -1 marks the cached serialized size as not yet
         * computed, so the next size request recomputes it after changes.
         */
        public d_2 a() {
            a = null;
            b = null;
            c = null;
            d = null;
            e = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes each non-null field under its number in ascending order, so a freshly reset
         * message writes nothing beyond what the base class adds.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeInt32(1, a);
            }
            if (b != null) {
                output.writeBool(2, b);
            }
            if (c != null) {
                output.writeString(3, c);
            }
            if (d != null) {
                output.writeString(4, d);
            }
            if (e != null) {
                output.writeString(5, e);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo branch by branch. If a field is added to one method and not the other,
         * the cached size no longer matches the bytes written.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, a);
            }
            if (b != null) {
                size += CodedOutputByteBufferNano.computeBoolSize(2, b);
            }
            if (c != null) {
                size += CodedOutputByteBufferNano.computeStringSize(3, c);
            }
            if (d != null) {
                size += CodedOutputByteBufferNano.computeStringSize(4, d);
            }
            if (e != null) {
                size += CodedOutputByteBufferNano.computeStringSize(5, e);
            }
            return size;
        }

        /**
         * Reads tag after tag and fills fields without clearing them first. A repeated scalar
         * field keeps the last value read, and fields absent from the input keep their current
         * values.
         */
        public d_2 a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                // A tag is the field number shifted left three bits plus the wire type, so 8 is
                // field 1 as a varint, 16 is field 2 as a varint, and 26, 34 and 42 are fields 3,
                // 4 and 5 as length-delimited strings.
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // The varint is consumed before the range check, so the stream stays aligned
                    // on the next tag even when the value is dropped.
                    int value = input.readInt32();
                    // Values outside the known range are ignored
                    switch (value) {
                    // For a value of 7 no case matches and a keeps whatever it held before. The
                    // number is not kept as an unknown field either, so writing the message again
                    // leaves it out.
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        a = value;
                        break;
                    }
                    break;
                }
                case 16:
                    b = input.readBool();
                    break;
                case 26:
                    c = input.readString();
                    break;
                case 34:
                    d = input.readString();
                    break;
                case 42:
                    e = input.readString();
                    break;
                default: {
                    // The tag is passed to WireFormatNano.parseUnknownField to skip the unknown field. A false result ends
                    // parsing and returns the message as filled so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        /**
         * This is the generic parse entry point. It delegates to the typed a(CodedInputByteBufferNano) and returns the
         * same instance.
         */
        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        /**
         * Compares field by field, treating null as equal only to null, so a message with b unset
         * differs from one with b set to false.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof d_2)) {
                return false;
            }
            d_2 other = (d_2) o;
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
                    return false;
                }
            } else if (!e.equals(other.e)) {
                return false;
            }
            return true;
        }

        /**
         * Null fields add 0. a contributes intValue(), which equals Integer.hashCode, so objects
         * that equals() accepts as equal hash alike.
         */
        @Override
        public int hashCode() {
            // Seeding with the class name gives different message types with the same field values
            // different hashes.
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.intValue());
            result = 31 * result + (b == null ? 0 : b.hashCode());
            result = 31 * result + (c == null ? 0 : c.hashCode());
            result = 31 * result + (d == null ? 0 : d.hashCode());
            result = 31 * result + (e == null ? 0 : e.hashCode());
            return result;
        }
    }

    /**
     * Message with an enumerated value (0 to 6), a string, a flag and a repeated string.
     */
    public static final class f extends MessageNano {
        /**
         * Field 1. Parsing accepts 0 to 6 here, a wider range than d_2.a.
         */
        public Integer a;

        public String b;

        public Boolean c;

        /**
         * Field 4, repeated. Each element is its own record, and null elements are skipped both
         * when writing and when sizing.
         */
        public String[] d;

        public f() {
            a();
        }

        /**
         * Resets the scalars to null but sets d to an empty array, so after reset d is non-null
         * and has length zero.
         */
        public f a() {
            a = null;
            b = null;
            c = null;
            // This starts from the shared empty array held in WireFormatNano.EMPTY_STRING_ARRAY rather than null. The write and
            // size code also accepts null.
            d = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeInt32(1, a);
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null) {
                output.writeBool(3, c);
            }
            // Every non-null element gets its own tag 34 record. For example {"x", null, "y"} is
            // written as two records and parses back as a two-element array.
            if (d != null && d.length > 0) {
                for (int i = 0; i < d.length; i++) {
                    String element = d[i];
                    if (element != null) {
                        output.writeString(4, element);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, a);
            }
            if (b != null) {
                size += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (c != null) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, c);
            }
            // For {"ab", "c"}, computeStringSizeNoTag gives 1+2 and 1+1, so dataSize is 5. count
            // is 2, adding 2 tag bytes, for 7 in total. Field 4 with wire type 2 is tag 34, which
            // fits in one varint byte.
            if (d != null && d.length > 0) {
                int dataSize = 0;
                int count = 0;
                for (int i = 0; i < d.length; i++) {
                    String element = d[i];
                    if (element != null) {
                        count++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                    }
                }
                size += dataSize;
                // One tag byte per non-null entry
                size += 1 * count;
            }
            return size;
        }

        /**
         * Same merging parse as d_2. Repeated strings are appended to d rather than replacing it.
         */
        public f a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Values outside 0 to 6 leave a unchanged.
                    int value = input.readInt32();
                    // Values outside the known range are ignored
                    switch (value) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        a = value;
                        break;
                    }
                    break;
                }
                // 18 is field 2 as a length-delimited string, and 24 is field 3 as a varint.
                case 18:
                    b = input.readString();
                    break;
                case 24:
                    c = input.readBool();
                    break;
                case 34: {
                    // Appends the run of consecutive entries with this tag
                    int numParams = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    // Starting at the current length keeps strings already in d. Two runs of tag
                    // 34 split by another field both land in d, one after the other.
                    int index = d == null ? 0 : d.length;
                    String[] newArray = new String[index + numParams];
                    if (index != 0) {
                        System.arraycopy(d, 0, newArray, 0, index);
                    }
                    // Every entry but the last is followed by a call to input.readTag() that consumes
                    // the next tag 34. The last entry is read after the loop, so the outer loop
                    // reads whatever tag follows the run.
                    while (index < newArray.length - 1) {
                        newArray[index] = input.readString();
                        input.readTag();
                        index++;
                    }
                    // The run count includes the tag already read, so it is at least 1 and this
                    // slot exists. With 2 existing strings and a run of 3, newArray has length 5,
                    // the loop fills indices 2 and 3, and this line fills index 4.
                    newArray[index] = input.readString();
                    d = newArray;
                    break;
                }
                // Unknown tags are skipped through WireFormatNano.parseUnknownField. A false
                // result stops parsing and returns what has been read so far.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof f)) {
                return false;
            }
            f other = (f) o;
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
            // Arrays are compared element by element through InternalNano.equals, not by reference.
            if (!InternalNano.equals(d, other.d)) {
                return false;
            }
            return true;
        }

        /**
         * InternalNano.hashCode(d) hashes the array contents, which matches the element-wise
         * comparison in equals.
         */
        @Override
        public int hashCode() {
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.intValue());
            result = 31 * result + (b == null ? 0 : b.hashCode());
            result = 31 * result + (c == null ? 0 : c.hashCode());
            result = 31 * result + InternalNano.hashCode(d);
            return result;
        }
    }

    /**
     * Message with an integer and repeated e and b_2 messages.
     */
    public static final class a_2 extends MessageNano {
        /**
         * Holds the shared zero-length array returned by a(). It is volatile so that the unlocked
         * first check sees a fully published array.
         */
        private static volatile a_2[] d;

        /**
         * Field 1, a plain int32 with no range check, unlike the enumerated fields in d_2 and f.
         */
        public Integer a;

        /**
         * b and c are fields 2 and 3, repeated sub-messages of types e and b_2.
         */
        public e[] b;

        public b_2[] c;

        /**
         * This returns one shared zero-length array, created once under the InternalNano.LAZY_INIT_LOCK lock. The double
         * check on the volatile field means the lock is taken only while d is still null.
         */
        public static a_2[] a() {
            // Lazily initializes the empty array
            if (d == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (d == null) {
                        d = new a_2[0];
                    }
                }
            }
            return d;
        }

        public a_2() {
            g_();
        }

        /**
         * Sets b and c to the shared empty arrays from e.a() and b_2.a(), so neither is null after
         * reset. Because those arrays are shared and have length zero, parsing allocates a new
         * array instead of writing into them.
         */
        public a_2 g_() {
            a = null;
            b = e.a();
            c = b_2.a();
            cachedSize = -1;
            return this;
        }

        /**
         * Each element of b and c is written as its own length-delimited record with its own tag.
         * Null elements are skipped.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeInt32(1, a);
            }
            if (b != null && b.length > 0) {
                for (int i = 0; i < b.length; i++) {
                    e element = b[i];
                    if (element != null) {
                        output.writeMessage(2, element);
                    }
                }
            }
            if (c != null && c.length > 0) {
                for (int i = 0; i < c.length; i++) {
                    b_2 element = c[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            super.writeTo(output);
        }

        /**
         * Each element adds its own tag and length prefix, so the size grows with the element
         * count even when the elements are empty messages.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, a);
            }
            if (b != null && b.length > 0) {
                for (int i = 0; i < b.length; i++) {
                    e element = b[i];
                    if (element != null) {
                        // Sub-messages are sized with computeMessageSize, unlike scalars, which use their own compute*Size. This
                        // includes the length prefix for each non-null element.
                        size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                    }
                }
            }
            if (c != null && c.length > 0) {
                for (int i = 0; i < c.length; i++) {
                    b_2 element = c[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            return size;
        }

        /**
         * Merging parse. Runs of tag 18 and 26 append new elements, and tag 8 overwrites a.
         */
        public a_2 a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    a = input.readInt32();
                    break;
                case 18: {
                    // Appends the run of consecutive entries with this tag
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    // Starts after any existing elements, so elements from earlier runs are kept.
                    int i = b == null ? 0 : b.length;
                    e[] newArray = new e[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(b, 0, newArray, 0, i);
                    }
                    // Between elements, input.readTag() consumes the repeated tag 18. Skipping it would
                    // make the next element read start on a tag instead of on message bytes.
                    while (i < newArray.length - 1) {
                        // A new e is built for each element, so array slots never share an
                        // instance. readMessage reads the length prefix and parses exactly that
                        // many bytes into it.
                        newArray[i] = new e();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    // The run length is at least 1, so the final slot exists. It is read without
                    // consuming a further tag, and the outer loop reads whatever follows.
                    newArray[i] = new e();
                    input.readMessage(newArray[i]);
                    b = newArray;
                    break;
                }
                // Same run-append scheme for field 3, building a b_2 for each slot.
                case 26: {
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = c == null ? 0 : c.length;
                    b_2[] newArray = new b_2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(c, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new b_2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new b_2();
                    input.readMessage(newArray[i]);
                    c = newArray;
                    break;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        /**
         * b and c are compared through InternalNano.equals, which calls equals on the elements, so
         * nested messages are compared by content.
         */
        @Override
        public boolean equals(Object o) {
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
            if (!InternalNano.equals(b, other.b)) {
                return false;
            }
            if (!InternalNano.equals(c, other.c)) {
                return false;
            }
            return true;
        }

        /**
         * Array hashes come from the elements' own hashCode, which recurses into e and b_2.
         */
        @Override
        public int hashCode() {
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.intValue());
            result = 31 * result + InternalNano.hashCode(b);
            result = 31 * result + InternalNano.hashCode(c);
            return result;
        }
    }

    /**
     * Message with an integer, a string and a c_2 sub-message.
     */
    public static final class e extends MessageNano {
        /**
         * Shared zero-length array handed out by a() below. a_2's reset uses it as the initial
         * value of a_2.b.
         */
        private static volatile e[] d;

        public Integer a;

        public String b;

        /**
         * Field 3, a single nested c_2 message written with its own length prefix.
         */
        public c_2 c;

        public static e[] a() {
            // Lazily initializes the empty array
            if (d == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (d == null) {
                        d = new e[0];
                    }
                }
            }
            return d;
        }

        public e() {
            j_();
        }

        /**
         * Clears all three fields, including the reference to the c_2 sub-message, and returns
         * this so calls can be chained.
         */
        public e j_() {
            a = null;
            b = null;
            c = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes a, then b, then c. c is serialized as a nested message, so the c_2 contents
         * follow a length prefix.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeInt32(1, a);
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null) {
                output.writeMessage(3, c);
            }
            super.writeTo(output);
        }

        /**
         * computeMessageSize for c counts the tag, the length prefix and the c_2 body, matching
         * what writeMessage emits.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, a);
            }
            if (b != null) {
                size += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (c != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(3, c);
            }
            return size;
        }

        /**
         * Merging parse. Tags 8 and 18 overwrite, and tag 26 merges into the existing c.
         */
        public e a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    a = input.readInt32();
                    break;
                case 18:
                    b = input.readString();
                    break;
                case 26:
                    // If c already exists, from a caller or an earlier tag 26, the new bytes merge
                    // into it. A c_2 with d="x" followed by one with c=true ends up with both set.
                    if (c == null) {
                        c = new c_2();
                    }
                    input.readMessage(c);
                    break;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        /**
         * c is compared with c_2.equals, so the comparison recurses through the nested messages.
         */
        @Override
        public boolean equals(Object o) {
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
            return true;
        }

        /**
         * c's hash comes from c_2.hashCode, which in turn includes its f and d_2 children.
         */
        @Override
        public int hashCode() {
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.intValue());
            result = 31 * result + (b == null ? 0 : b.hashCode());
            result = 31 * result + (c == null ? 0 : c.hashCode());
            return result;
        }
    }

    /**
     * Message with an integer, a string, repeated c_2 messages, a flag and a d_2 sub-message.
     */
    public static final class b_2 extends MessageNano {
        /**
         * Holds the shared zero-length array from a(). a_2's reset uses it for a_2.c.
         */
        private static volatile b_2[] f;

        public Integer a;

        public String b;

        /**
         * Field 3, repeated c_2 messages. It starts as c_2's shared empty array after reset.
         */
        public c_2[] c;

        /**
         * d is field 4, a flag, and e is field 5, a single nested d_2 message.
         */
        public Boolean d;

        public d_2 e;

        public static b_2[] a() {
            // Lazily initializes the empty array
            if (f == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (f == null) {
                        f = new b_2[0];
                    }
                }
            }
            return f;
        }

        public b_2() {
            h_();
        }

        /**
         * Sets c to c_2.a(), so c is non-null after reset, and clears the other four fields.
         */
        public b_2 h_() {
            a = null;
            b = null;
            c = c_2.a();
            d = null;
            e = null;
            cachedSize = -1;
            return this;
        }

        /**
         * Writes fields 1 to 5 in order. The c elements come between b and d, each in its own tag
         * 26 record.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeInt32(1, a);
            }
            if (b != null) {
                output.writeString(2, b);
            }
            if (c != null && c.length > 0) {
                for (int i = 0; i < c.length; i++) {
                    c_2 element = c[i];
                    if (element != null) {
                        output.writeMessage(3, element);
                    }
                }
            }
            if (d != null) {
                output.writeBool(4, d);
            }
            if (e != null) {
                output.writeMessage(5, e);
            }
            super.writeTo(output);
        }

        /**
         * Mirrors writeTo, counting each non-null c element with its tag and length prefix.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, a);
            }
            if (b != null) {
                size += CodedOutputByteBufferNano.computeStringSize(2, b);
            }
            if (c != null && c.length > 0) {
                for (int i = 0; i < c.length; i++) {
                    c_2 element = c[i];
                    if (element != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                    }
                }
            }
            if (d != null) {
                size += CodedOutputByteBufferNano.computeBoolSize(4, d);
            }
            if (e != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(5, e);
            }
            return size;
        }

        /**
         * Merging parse. Tag 26 runs append to c, and tag 42 merges into e.
         */
        public b_2 a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                case 8:
                    a = input.readInt32();
                    break;
                case 18:
                    b = input.readString();
                    break;
                case 26: {
                    // Appends the run of consecutive entries with this tag
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // Appends after any elements already present. With 1 existing element and a
                    // run of 2, newArray has length 3 and slots 1 and 2 are filled.
                    int i = c == null ? 0 : c.length;
                    c_2[] newArray = new c_2[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(c, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = new c_2();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    // The last element of the run is read here, leaving the following tag for the
                    // outer loop.
                    newArray[i] = new c_2();
                    input.readMessage(newArray[i]);
                    c = newArray;
                    break;
                }
                // 32 is field 4 as a varint.
                case 32:
                    d = input.readBool();
                    break;
                // 42 is field 5 as a length-delimited message. An existing e is merged into rather
                // than replaced.
                case 42:
                    if (e == null) {
                        e = new d_2();
                    }
                    input.readMessage(e);
                    break;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        /**
         * c is compared element by element through InternalNano.equals. The other fields use
         * null-aware equals.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof b_2)) {
                return false;
            }
            b_2 other = (b_2) o;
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
            return true;
        }

        /**
         * Field order in the hash follows field numbers 1 to 5.
         */
        @Override
        public int hashCode() {
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.intValue());
            result = 31 * result + (b == null ? 0 : b.hashCode());
            result = 31 * result + InternalNano.hashCode(c);
            result = 31 * result + (d == null ? 0 : d.hashCode());
            result = 31 * result + (e == null ? 0 : e.hashCode());
            return result;
        }
    }

    /**
     * Message with an f sub-message, a d_2 sub-message, a flag and a string.
     */
    public static final class c_2 extends MessageNano {
        /**
         * Holds the shared zero-length array returned by a(). b_2's reset uses it as the initial
         * value of b_2.c.
         */
        private static volatile c_2[] e;

        /**
         * Field 1, an f sub-message. Field 2 below is a d_2 sub-message.
         */
        public f a;

        public d_2 b;

        public Boolean c;

        public String d;

        public static c_2[] a() {
            // Lazily initializes the empty array
            if (e == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (e == null) {
                        e = new c_2[0];
                    }
                }
            }
            return e;
        }

        public c_2() {
            i_();
        }

        /**
         * Resets every field to null, including both sub-message references.
         */
        public c_2 i_() {
            a = null;
            b = null;
            c = null;
            d = null;
            cachedSize = -1;
            return this;
        }

        /**
         * a and b are written as length-prefixed nested messages, and c and d as a varint flag and
         * a string.
         */
        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (a != null) {
                output.writeMessage(1, a);
            }
            if (b != null) {
                output.writeMessage(2, b);
            }
            if (c != null) {
                output.writeBool(3, c);
            }
            if (d != null) {
                output.writeString(4, d);
            }
            super.writeTo(output);
        }

        /**
         * Both sub-messages are sized with computeMessageSize, so each counts its tag, length
         * prefix and body.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (a != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(1, a);
            }
            if (b != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, b);
            }
            if (c != null) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, c);
            }
            if (d != null) {
                size += CodedOutputByteBufferNano.computeStringSize(4, d);
            }
            return size;
        }

        /**
         * Merging parse. Tags 10 and 18 merge into the existing sub-messages, and tags 24 and 34
         * overwrite.
         */
        public c_2 a(CodedInputByteBufferNano input)
                throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 as a length-delimited message. A new f is created only when none
                // exists, so repeated occurrences merge.
                case 10:
                    if (a == null) {
                        a = new f();
                    }
                    input.readMessage(a);
                    break;
                // 18 is field 2. The d_2 instance is reused and merged in the same way as a.
                case 18:
                    if (b == null) {
                        b = new d_2();
                    }
                    input.readMessage(b);
                    break;
                // 24 is field 3 as a varint, and 34 below is field 4 as a string.
                case 24:
                    c = input.readBool();
                    break;
                case 34:
                    d = input.readString();
                    break;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                }
            }
        }

        @Override
        public MessageNano mergeFrom(CodedInputByteBufferNano input)
                throws IOException {
            return a(input);
        }

        /**
         * a and b are compared through f.equals and d_2.equals, which compare the nested fields.
         */
        @Override
        public boolean equals(Object o) {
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
                    return false;
                }
            } else if (!d.equals(other.d)) {
                return false;
            }
            return true;
        }

        /**
         * a contributes f.hashCode, an object hash, where other classes use an Integer's intValue
         * for field 1.
         */
        @Override
        public int hashCode() {
            int result = 527 + getClass().getName().hashCode();
            result = 31 * result + (a == null ? 0 : a.hashCode());
            result = 31 * result + (b == null ? 0 : b.hashCode());
            result = 31 * result + (c == null ? 0 : c.hashCode());
            result = 31 * result + (d == null ? 0 : d.hashCode());
            return result;
        }
    }
}
